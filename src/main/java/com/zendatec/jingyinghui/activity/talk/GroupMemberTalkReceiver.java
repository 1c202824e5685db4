/*
 * Forwards only talk detail broadcasts whose "from" extra is "at" to the activity's handler. Each
 * becomes a type 0 message whose obj is the broadcast's "status" extra. GroupMemberHandler reloads
 * the members when that status is "success".
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class GroupMemberTalkReceiver extends BroadcastReceiver {
	private GroupMemberActivity activity;

	GroupMemberTalkReceiver(GroupMemberActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.zendatec.jingyinghui.msg.GET_TALKDETAIL_ACTION") && intent.getStringExtra("from").equals("at")) {
			String status = intent.getStringExtra("status");
			Message message = this.activity.handler.obtainMessage();
			message.obj = status;
			message.what = 0;
			this.activity.handler.sendMessage(message);
		}
	}
}
