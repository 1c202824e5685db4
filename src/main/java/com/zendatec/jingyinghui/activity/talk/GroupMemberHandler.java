/*
 * On the handler's thread, reloads the members when a type 0 message carries the string "success",
 * as GroupMemberTalkReceiver posts.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;

final class GroupMemberHandler extends Handler {
	private GroupMemberActivity activity;
	
	GroupMemberHandler(GroupMemberActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0 && message.obj.equals("success")) {
			this.activity.loadMembers();
		}
	}
}
