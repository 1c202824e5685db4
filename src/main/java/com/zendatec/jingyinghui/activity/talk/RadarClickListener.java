/*
 * Opens the radar screen only when location is enabled in the app preferences. Otherwise it shows
 * the add-friend activity's confirm dialog, and the current screen stays open. The setting is read
 * on each tap, so a change takes effect on the next one.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.radar.RadarActivity;

final class RadarClickListener implements View.OnClickListener {

	private AddFriendActivity activity;
	
	RadarClickListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (JingYingHuiApplication.appPrefs
				.isLocationEnabled()) {
			Intent intent = new Intent(activity,
					RadarActivity.class);
			activity.startActivity(intent);
		} else {
			AddFriendActivity.showConfirmDialog(activity);
		}
	}

}
