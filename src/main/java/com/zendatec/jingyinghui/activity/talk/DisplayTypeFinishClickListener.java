/*
 * Closes the group talk display-type screen on tap without calling submitDisplayType, so the type
 * stays unchanged.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DisplayTypeFinishClickListener implements View.OnClickListener {

	private ChangeGroupTalkDisplayTypeActivity activity;

	DisplayTypeFinishClickListener(ChangeGroupTalkDisplayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
