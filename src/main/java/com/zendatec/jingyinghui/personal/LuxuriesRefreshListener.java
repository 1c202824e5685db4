/*
 * Retry action for the luxury-brand screen. Each tap on refresh calls loadLuxuries to request the
 * dictionary again.
 */
package com.zendatec.jingyinghui.personal;

import com.alvotor.callback.RefreshListener;

final class LuxuriesRefreshListener implements RefreshListener {
	private SelectLuxuriesActivity activity;

	LuxuriesRefreshListener(SelectLuxuriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		this.activity.loadLuxuries();
	}
}
