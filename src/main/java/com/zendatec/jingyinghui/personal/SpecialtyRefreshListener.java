/*
 * Retry action for the specialty screen. Each tap on refresh calls loadSpecialties to request the
 * specialty list again.
 */
package com.zendatec.jingyinghui.personal;

import com.alvotor.callback.RefreshListener;

final class SpecialtyRefreshListener implements RefreshListener {
	private SelectSpecialtyActivity activity;
	
	SpecialtyRefreshListener(SelectSpecialtyActivity activity){
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		this.activity.loadSpecialties();
	}
}
