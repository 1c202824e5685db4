/*
 * Long-press handler that broadcasts the sender's name with the TALK_MESSAGE_AT_ACTION action, but
 * only in chats whose chatType is 2 and only when the sender is not the current user.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;

final class MessageLongClickListener implements View.OnLongClickListener {

	private final EliteMsg message;
	private ChatMessageAdapter adapter;

	MessageLongClickListener(ChatMessageAdapter adapter, EliteMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final boolean onLongClick(View v) {
		// At所选择的人不能是自己
		if (!new StringBuilder(String.valueOf(message.fromCustId)).toString().equals(JingYingHuiApplication.appPrefs.getUserId()) &&
				message.chatType == 2) {
			String name = message.fromCustName;
			Intent intent = new Intent();
			intent.putExtra("name", name);
			intent.setAction("com.zendatec.jingyinghui.msg.TALK_MESSAGE_AT_ACTION");
			adapter.activity.sendBroadcast(intent);
		}
		// Returning true consumes the long press even when nothing is sent, so no click follows
		// it.
		return true;
	}

}
