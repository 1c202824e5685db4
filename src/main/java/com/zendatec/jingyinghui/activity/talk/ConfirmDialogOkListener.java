package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.radar.RadarActivity;

/**
 * Dialog confirmation that turns radar on and then opens the radar screen.
 */
final class ConfirmDialogOkListener implements DialogInterface.OnClickListener {

	private AddFriendActivity activity;
	
	ConfirmDialogOkListener(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Radar is enabled before starting the screen, so the location check passes next time.
		JingYingHuiApplication.appPrefs.enableRadar();
		Intent intent = new Intent(activity,
				RadarActivity.class);
		activity.startActivity(intent);
	}

}
