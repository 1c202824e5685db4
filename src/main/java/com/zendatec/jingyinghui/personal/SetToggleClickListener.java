package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * click listener for the toggle button 
 *
 */
final class SetToggleClickListener implements View.OnClickListener {

	private SetActivity activity;

	SetToggleClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Flips between 1 and 0, and any other value becomes 1. The new value is sent before the
		// server confirms it.
		if (activity.pushStatus == 1) {
			activity.pushStatus = 0;
		} else {
			activity.pushStatus = 1;
		}

		// update the push type
		SetActivity.submitPushStatus(activity);
	}

}
