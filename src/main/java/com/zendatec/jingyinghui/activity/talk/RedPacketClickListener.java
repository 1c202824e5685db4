/*
 * Opens a red packet screen for the current chat and waits for its result under request code 108.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class RedPacketClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	RedPacketClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        Intent redIntent = new Intent();
        // chatType 2 opens the group screen with unreadCount as its "groupNumber" extra. Any other
        // chat type opens the personal screen.
        if (this.activity.chatType == 2) {
        	redIntent.setClass(this.activity, RedPacketGroupActivity.class);
        	redIntent.putExtra("groupNumber", this.activity.unreadCount);
        }
        else {
        	redIntent.setClass(this.activity, RedPacketPersonalActivity.class);
        }
        this.activity.startActivityForResult(redIntent, 108);
	}
}
