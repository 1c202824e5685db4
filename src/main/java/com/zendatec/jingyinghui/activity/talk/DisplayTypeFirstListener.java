/*
 * Picks display type 1: it sets the activity's displayType and then calls submitDisplayType, so
 * the value is in place before the submit runs.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DisplayTypeFirstListener implements View.OnClickListener {

	private ChangeGroupTalkDisplayTypeActivity activity;

	DisplayTypeFirstListener(ChangeGroupTalkDisplayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.displayType = 1;
		ChangeGroupTalkDisplayTypeActivity.submitDisplayType(activity);
	}

}
