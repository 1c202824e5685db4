/*
 * Receives the customer list load for the order detail screen. Both callbacks send message 0 to
 * the activity's handler. A 2000 reply refreshes the view and hands the customers to the task
 * adapter. A failed status shows a network error toast when the device is connected.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class OrderDetailLoadCallback implements ModelStatusCallback {
	private OrdersDetailActivity activity;

	OrderDetailLoadCallback(OrdersDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean success, String mError) {
		if (activity.isFinishing()) {
			return;
		}

		// Here message 0 is sent only after the finishing check, whereas onStatus sends it before
		// that check.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		
		ApplyCustListRequest.ApplyCustListResponse appr = (ApplyCustListRequest.ApplyCustListResponse) ((ApplyCustListRequest)request).getResult();
		if (appr == null || appr.level != 2000)
			return;
		// If the adapter has not been created yet, the loaded customers are dropped.
		if (activity.taskAdapter != null) {
			activity.refreshView();
			activity. taskAdapter.setItems(appr.customers);
		}
	}

	@Override
	public final void onStatus(boolean success, String message) {
		// Sent before the finishing check, so the handler gets message 0 even while the activity
		// is closing.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
				
		if (activity.isFinishing())
			return;
		if (!success) {
			JingYingHuiApplication.showToastIfConnected(R.string.network_error);
		}
	}
}
