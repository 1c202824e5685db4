/*
 * Closes the draw dialog, then fires the spin button's own click handler, so dismissing leads
 * straight into another spin attempt.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

final class DismissAndClickListener implements View.OnClickListener {
	private GameActivity activity;

	DismissAndClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.drawDialog.dismiss();
		activity.spinButton.performClick();
	}
}
