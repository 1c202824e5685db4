/*
 * Handles taps on avatars in a chat list, for both the current user's own messages and other
 * people's messages. It compares the message sender with the stored user id. The user's own avatar
 * opens either the company-auth screen or the personal detail screen, depending on the stored user
 * type. Any other sender's avatar opens the intent the application builds for that sender id.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.personal.MeDetailActivity;
import com.zendatec.jingyinghui.protocol.EliteMsg;

//这个类既负责自己的头像点击事件, 也负责对方的头像点击事件
final class ChatAvatarClickListener implements View.OnClickListener {
	private final EliteMsg msg;
	private ChatMessageAdapter owner;

	ChatAvatarClickListener(ChatMessageAdapter owner, EliteMsg msg) {
		this.owner = owner;
		this.msg = msg;
	}

	@Override
	public final void onClick(View v) {
		// The numeric sender id becomes its decimal string so it can be compared with the stored
		// id string; if the ids differ, the tap falls to the other-user branch.
		if ((new StringBuilder(String.valueOf(msg.fromCustId))).toString().equals(JingYingHuiApplication.appPrefs.getUserId())) { // 点击自己
			if ((JingYingHuiApplication.appPrefs.getUserType()==6)){//状态为6时跳转到公司认证申请界面
				Intent intent = new Intent(owner.activity, CompanyAuthApplyActivity.class);
				owner.activity.startActivity(intent);
			}else{
				Intent intent=new Intent(owner.activity, MeDetailActivity.class);
				owner.activity.startActivity(intent);
			}
		} else { // 点击对方
			// The intent for another sender comes from the application singleton, keyed by the
			// sender id from this listener's message.
			Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(msg.fromCustId);
			owner.activity.startActivity(intent);
		}
	}

}
