/*
 * Starts a spin through clickSpin on a tap, dropping taps that CommonUtils.isFastClick() reports
 * as too close together.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

final class StartClickListener implements View.OnClickListener {
	private GameActivity activity;

	StartClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick())
			activity.clickSpin();
	}
}
