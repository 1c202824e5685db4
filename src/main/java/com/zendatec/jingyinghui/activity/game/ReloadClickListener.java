/*
 * Another route into clickSpin, guarded by CommonUtils.isFastClick() so that a rapid repeat tap is
 * dropped.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

final class ReloadClickListener implements View.OnClickListener {
	private GameActivity activity;

	ReloadClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick())
			activity.clickSpin();
	}
}
