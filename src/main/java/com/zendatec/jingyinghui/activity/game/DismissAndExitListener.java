/*
 * Closes the lose dialog and then finishes the activity, ignoring taps that
 * CommonUtils.isFastClick() flags as too quick.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

final class DismissAndExitListener implements View.OnClickListener {
	private GameActivity activity;

	DismissAndExitListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick()) {
			activity.loseDialog.dismiss();
			activity.finish();
		}
	}
}
