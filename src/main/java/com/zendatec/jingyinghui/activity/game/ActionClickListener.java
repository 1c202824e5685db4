/*
 * Forwards a tap to the activity's clickSpin, skipped when CommonUtils.isFastClick() reports it as
 * coming too soon after the last one.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

final class ActionClickListener implements View.OnClickListener {
	private GameActivity activity;

	ActionClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick())
			activity.clickSpin();
	}
}
