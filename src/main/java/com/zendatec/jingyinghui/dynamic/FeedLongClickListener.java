/*
 * A long press on a feed posts message 8 with that feed, so DynamicHandler stores it as selected
 * and shows its menu.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;
import android.view.View;

final class FeedLongClickListener implements View.OnLongClickListener {
	private final DynamicFeed feed;
	private DynamicActivity.ActivityRef activityRef;

	FeedLongClickListener(DynamicActivity.ActivityRef activityRef, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.feed = feed;
	}

	@Override
	public final boolean onLongClick(View v) {
		activityRef.activity.hidePopup();

		Message message = activityRef.activity.dynamicHandler.obtainMessage();
		message.what = 8;
		message.obj = feed;
		activityRef.activity.dynamicHandler.sendMessage(message);

		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
