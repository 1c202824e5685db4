/*
 * A tap on a feed picture hides the popup and posts message 7, so DynamicHandler opens the viewer
 * at that picture.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Message;
import android.view.View;

final class PictureClickListener implements View.OnClickListener {
	private DynamicActivity.ActivityRef activityRef;
	/**
	 * Index of the picture within feed.pictures, sent in arg2.
	 */
	private final int position;
	private final DynamicFeed feed;

	PictureClickListener(DynamicActivity.ActivityRef activityRef, int position, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.position = position;
		this.feed = feed;
	}

	@Override
	public final void onClick(View v) {
		activityRef.activity.hidePopup();

		Message message = activityRef.activity.dynamicHandler.obtainMessage();
		message.what = 7;
		message.arg2 = position;
		message.obj = feed;

		activityRef.activity.dynamicHandler.sendMessage(message);
	}
}
