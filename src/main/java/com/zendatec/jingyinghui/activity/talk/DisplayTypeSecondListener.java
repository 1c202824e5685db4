/*
 * Picks display type 2: it sets the activity's displayType and then calls submitDisplayType, so
 * the value is in place before the submit runs.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DisplayTypeSecondListener implements View.OnClickListener {

	private ChangeGroupTalkDisplayTypeActivity activity;

	DisplayTypeSecondListener(ChangeGroupTalkDisplayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.displayType = 2;
		ChangeGroupTalkDisplayTypeActivity.submitDisplayType(activity);
	}

}
