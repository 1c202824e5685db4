/*
 * Does the same as RefreshClickListener for the retry button: hides the error text, shows the
 * spinner and looks for a location again.
 */
package com.zendatec.jingyinghui.radar;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	
	private RadarActivity activity;
	
	RetryClickListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.errorView.setVisibility(View.GONE);
		activity.retryProgressView.setVisibility(View.VISIBLE);
		// 重新获取位置
		activity.requestLocation();
	}
}
