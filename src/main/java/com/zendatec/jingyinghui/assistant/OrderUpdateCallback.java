/*
 * Handles the reply to the request that marks an order complete. On level 2000 it sets the order's
 * status to 4, redraws the page and records the updated order as RESULT_OK for the caller. Other
 * levels show the server label as a toast. Both callbacks post message 0 to the activity's
 * handler.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

/**
 * 完成订单请求的回调。成功时把订单标为已完成并刷新页面。
 */
final class OrderUpdateCallback implements ModelStatusCallback {
	private OrdersDetailActivity activity;

	OrderUpdateCallback(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean alreadyInPage, String message) {
		if (activity.isFinishing()) {
			return;
		}
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		SubmitOrderCompleteRequest orderRequest = (SubmitOrderCompleteRequest) request;
		BaseInfo info = (BaseInfo) orderRequest.getResult();
		// A null result does nothing beyond posting message 0.
		if (info != null) {
			// 提交订单成功
			if (info.level == 2000) {
			    // The status is set before refreshView so that the redrawn page shows 4. setResult
			    // only records the result; the page stays open.
			    activity.order.status = 4;
				activity.refreshView();
				Intent intent = new Intent();
				intent.putExtra("order", activity.order);
				activity.setResult(Activity.RESULT_OK, intent);
			} else {
				JingYingHuiApplication.getInstance().showToastIfNetwork(info.label);
			}
		}
	}

	@Override
	public void onStatus(boolean status, String message) {
		// Message 0 is posted even for a finishing page; the failure toast appears only when
		// status is false and the page is still open.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		if (!activity.isFinishing() && !status) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.network_connect_failure);
		}
	}
}
