/*
 * On a tap that is not too fast, starts the lottery request with the spin button disabled.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

final class SubmitClickListener implements View.OnClickListener {
	private GameActivity activity;

	SubmitClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick()) {
			// Disabling the button first makes EnabledClickListener ignore taps until the button
			// is enabled again.
			activity.spinButton.setEnabled(false);
			activity.startLottery();
		}
	}
}
