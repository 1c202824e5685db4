/*
 * Once a conversation is picked in PickTalkActivity, opens MessageListActivity for it with the
 * message to forward, then closes the picker; if nothing is picked, the click does nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.protocol.EliteTopMsg;

/**
 * 选择聊天个确定按钮点击时监听
 *
 */
final class PickTalkConfirmClickListener implements View.OnClickListener {
	private PickTalkActivity activity;

	PickTalkConfirmClickListener(PickTalkActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		if (activity.adapter.getSelectedMessage() != null) {// 确定按钮
			EliteTopMsg talk = activity.adapter.getSelectedMessage();
			Intent intent = new Intent(activity, MessageListActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing MessageListActivity in the task back to
			// the top and closes the screens above it, instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle b = new Bundle();

			// The numeric id and chat type are sent as strings.
			b.putString("chat_id", new StringBuilder(String.valueOf(talk.fromCustId)).toString());
			b.putString("chatType", new StringBuilder(String.valueOf(talk.chatType)).toString());
			b.putString("stranger_name", talk.fromName);
			b.putParcelable("forwardMsg", activity.forwardMsg);
			intent.putExtras(b);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
