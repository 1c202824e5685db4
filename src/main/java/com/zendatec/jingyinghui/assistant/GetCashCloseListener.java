/*
 * Finishes GetCashActivity on any click of the view the listener is set on.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class GetCashCloseListener implements View.OnClickListener {
	private GetCashActivity activity;
	
	GetCashCloseListener(GetCashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
