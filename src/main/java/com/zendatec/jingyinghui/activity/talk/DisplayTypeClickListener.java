package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

/**
 * Opens the display type chooser with the chat id and current value; the result returns with
 * request code 0.
 */
final class DisplayTypeClickListener implements View.OnClickListener {
	private TalkDetailActivity activity;

	DisplayTypeClickListener(final TalkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		Intent localIntent = new Intent();
		localIntent.setClass(activity, ChangeGroupTalkDisplayTypeActivity.class);
		localIntent.putExtra("chat_id", activity.targetId);
		localIntent.putExtra("value", activity.displayId);
		activity.startActivityForResult(localIntent, 0);
	}
}
