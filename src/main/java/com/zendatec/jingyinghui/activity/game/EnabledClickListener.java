/*
 * Triggers the spin button only while it is enabled, then clears rewardType.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

final class EnabledClickListener implements View.OnClickListener {
	private GameActivity activity;

	EnabledClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.spinButton.isEnabled()) {
			// performClick runs the button's listener synchronously, so rewardType becomes 0 only
			// after that handler returns.
			activity.spinButton.performClick();
			activity.rewardType = 0;
		}
	}
}
