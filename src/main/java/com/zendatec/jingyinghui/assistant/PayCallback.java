/*
 * Handles the pay order request for the pay screen. Both callbacks send message 0, which
 * PayOrderHandler uses to hide the loading view. A 2000 reply with status 3 triggers the
 * activity's already-paid handling. Any other 2000 reply copies the order and signing fields into
 * an Intent, which starts the wxpay PayActivity for pay type 2 or the alipay ExternalPartner for
 * any other type. A failed status re-enables the pay buttons and shows a network error toast when
 * the device is connected.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.activity.alipay.ExternalPartner;
import com.zendatec.activity.wxpay.PayActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.PayOrderRequest;

final class PayCallback implements ModelStatusCallback {
	private PayOrderActivity activity;
	/**
	 * Pay type 2 selects the wxpay route, and every other value goes to ExternalPartner.
	 */
	private final int payType;
	
	PayCallback(PayOrderActivity activity, int payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean success, String mError) {
		if (activity.isFinishing())
			return;
		
		// Unlike in onStatus, message 0 is sent here only when the activity is not finishing.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		
		PayOrderRequest.PayOrderResult result = (PayOrderRequest.PayOrderResult) ((PayOrderRequest)request).getResult();
		// On a non-2000 code the pay buttons are enabled again, and the server's label is shown
		// only when it is present.
		if (result == null || result.level != 2000) {
			activity.setPayButtonsEnabled(true);
			if (result != null && result.label != null) {
				JingYingHuiApplication.showToastIfNetwork(result.label);
			}
			return;
		}
		
		// Status 3 skips starting any payment screen.
		if (result.statusId == 3) {
			activity.onOrderAlreadyPaid();
			return;
		}
				
		// The extras from title through sign are shared by both pay routes.
		Intent it = new Intent();
		it.putExtra("title", result.ordersName);
		it.putExtra("body", result.ordersDesc);
		it.putExtra("price", result.payableMoney);
		it.putExtra("out_trade_no", result.ordersNo);
		it.putExtra("return_url", result.payReturnUrl);
		it.putExtra("notify_url", result.payNotifyUrl);
		it.putExtra("sign", result.sign);
		if (payType == 2) {
			// 微信
			it.setClass(activity, PayActivity.class);
			// Only the wxpay route adds the ip, time, noncestr and prepay_id extras.
			it.putExtra("ip", result.ip);
			it.putExtra("time", result.timestamp);
			it.putExtra("noncestr", result.random);
			it.putExtra("prepay_id", result.prepayId);
			activity.startActivity(it);
		} else {
			it.setClass(activity, ExternalPartner.class);
			activity.startActivity(it);
		}
	}

	@Override
	public final void onStatus(boolean success, String message) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		
		// The pay buttons are enabled again before the finishing check, even when the activity is
		// leaving.
		activity.setPayButtonsEnabled(true);
		if (activity.isFinishing())
			return;
		if (!success) {
			JingYingHuiApplication.showToastIfConnected(R.string.network_error);
		}
	}
}
