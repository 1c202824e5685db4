/*
 * Opens NewsSettingActivity from the list's title-bar button with an empty intent, so the settings
 * screen works from its own fixed channel id.
 */
package com.zendatec.jingyinghui.news;

import android.content.Intent;
import android.view.View;

final class SettingClickListener implements View.OnClickListener {
	
	private NewsActivity activity;

	SettingClickListener(NewsActivity newsActivity) {
		activity = newsActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, NewsSettingActivity.class);
		activity.startActivity(intent);
	}
}
