/*
 * Turns message codes from RadarActivity and NearbyResponseListener into screen changes: 0 shows
 * the empty and error views, 2 looks for a location again, and other codes are ignored.
 */
package com.zendatec.jingyinghui.radar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RadarMessageHandler extends Handler {
	private RadarActivity activity;

	RadarMessageHandler(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.loadingView.setVisibility(View.GONE);
			// 显示空数据界面
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.retryProgressView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.VISIBLE);
		} else if (msg.what == 2) {
			// 重新获取位置
			activity.requestLocation();
		}
	}
}
