/*
 * Opens the screen for changing how the group talk is displayed. It passes the talk id as
 * "chat_id" and the current display value as "value", then waits for a result under request code
 * 0.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class DisplayTypeClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	DisplayTypeClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		Intent intent = new Intent();
		intent.setClass(activity, ChangeGroupTalkDisplayTypeActivity.class);
		intent.putExtra("chat_id", activity.targetId);
		intent.putExtra("value", activity.displayId);
		activity.startActivityForResult(intent, 0);
	}
}
