/*
 * Closes the news settings screen when its back control is tapped.
 */
package com.zendatec.jingyinghui.news;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private NewsSettingActivity activity;
	CloseClickListener(NewsSettingActivity settingActivity){
		activity = settingActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
