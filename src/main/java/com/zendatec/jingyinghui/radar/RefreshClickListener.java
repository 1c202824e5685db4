/*
 * Retries after an error by hiding the error text, showing the refresh spinner and looking for a
 * location again; a renewed failure sends message 0, which shows the error again.
 */
package com.zendatec.jingyinghui.radar;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	
	private RadarActivity activity;
	
	RefreshClickListener(RadarActivity activity) {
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
