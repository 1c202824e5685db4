/*
 * A long press hides the popup and shows the feed menu directly with the first picture's big URL,
 * without going through the handler.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

final class ReplyFeedLongClickListener implements View.OnLongClickListener {
	private final DynamicFeed feed;
	private DynamicActivity.ActivityRef activityRef;

	ReplyFeedLongClickListener(DynamicActivity.ActivityRef activityRef, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.feed = feed;
	}

	@Override
	public final boolean onLongClick(View v) {
		activityRef.activity.hidePopup();
		DynamicActivity.showFeedMenu(activityRef.activity, 2, feed, feed.pictures.get(0).bigUrl);

		return true;
	}
}
