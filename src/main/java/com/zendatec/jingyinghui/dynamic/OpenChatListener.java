/*
 * Click handler that hides the popup, then starts the screen that the application builds for the
 * feed's author.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class OpenChatListener implements android.view.View.OnClickListener {
	private final DynamicFeed feed;
	private DynamicActivity.ActivityRef activityRef;

	OpenChatListener(DynamicActivity.ActivityRef activityRef, DynamicFeed feed) {
		this.activityRef = activityRef;
		this.feed = feed;
	}

	@Override
	public final void onClick(View v) {
		activityRef.activity.hidePopup();

		// custId must be numeric text; parseLong throws NumberFormatException on null or on text
		// such as "abc".
		Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(Long.parseLong(feed.custId));

		activityRef.activity.startActivity(intent);
	}
}
