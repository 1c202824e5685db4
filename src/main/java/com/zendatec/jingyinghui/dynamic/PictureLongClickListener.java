/*
 * A long press on a feed picture posts message 9, so DynamicHandler shows the feed menu with that
 * picture's big URL.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;
import android.view.View;

final class PictureLongClickListener implements View.OnLongClickListener {
	private DynamicActivity.ActivityRef activityRef;
	/**
	 * Index into feed.pictures, sent in arg2.
	 */
	private final int position;
	private final DynamicFeed feed;

	PictureLongClickListener(DynamicActivity.ActivityRef activityRef, int position, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.position = position;
		this.feed = feed;
	}

	@Override
	public final boolean onLongClick(View v) {
		activityRef.activity.hidePopup();

		Message message = this.activityRef.activity.dynamicHandler.obtainMessage();
		message.what = 9;
		message.arg2 = this.position;
		message.obj = this.feed;

		this.activityRef.activity.dynamicHandler.sendMessage(message);

		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
