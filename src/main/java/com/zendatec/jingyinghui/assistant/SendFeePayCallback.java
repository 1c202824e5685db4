/*
 * Handles the order-creation response on the fee screen and routes to the next step. Level 2005
 * starts the ID card upload. Level 2000 either completes an order whose statusId is 2 directly, or
 * opens a payment screen chosen by payType. Any other result re-enables the pay buttons and shows
 * the server label if there is one.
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

final class SendFeePayCallback implements ModelStatusCallback {

	private SendAssistantFeeActivity activity;
	/**
	 * Payment choice as text: only "2" leads to PayActivity, and any other value goes to
	 * ExternalPartner.
	 */
	private final String payType;
	SendFeePayCallback(SendAssistantFeeActivity activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onModelResult(ApiRequest apiRequest, boolean hasCache, String errorMsg) {
		if (this.activity.isFinishing()) return;
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
        final SetOrderRequest.SetOrderResult res = (SetOrderRequest.SetOrderResult) ((SetOrderRequest)apiRequest).getResult();
        if (res != null && res.level == 2005) {
        	// Pay buttons are re-enabled here and in the final branch, but not on the level 2000
        	// path.
        	this.activity.setPayButtonsEnabled(true);
        	final Intent busIntent = new Intent(this.activity, UploadIDCardActivity.class);
        	busIntent.putExtra("use_type", 2);
			// Started for a result with request code 117, unlike the payment screens, which are
			// started without one.
			this.activity.startActivityForResult(busIntent, 117);
        } else if (res != null && res.level == 2000) {
			// orderNo is stored before branching so that both the free-order path and the payment
			// path have it.
			this.activity.orderNo = res.ordersNo;
			if (res.statusId == 2) {
				SendAssistantFeeActivity.completeFreeOrder(this.activity);
			} else {
				final Intent aliIntent = new Intent();
				aliIntent.putExtra("title", res.ordersName);
				aliIntent.putExtra("body", res.ordersDesc);
				aliIntent.putExtra("price", res.payableMoney);
				aliIntent.putExtra("out_trade_no", res.ordersNo);
				aliIntent.putExtra("return_url", res.payReturnUrl);
				aliIntent.putExtra("notify_url", res.payNotifyUrl);
				aliIntent.putExtra("sign", res.sign);
				if (payType.equals("2")) {
					aliIntent.setClass(this.activity, PayActivity.class);
					// The extras ip, time, noncestr and prepay_id are sent only to PayActivity.
					aliIntent.putExtra("ip", res.ip);
					aliIntent.putExtra("time", res.timestamp);
					aliIntent.putExtra("noncestr", res.random);
					aliIntent.putExtra("prepay_id", res.prepayId);
					this.activity.startActivity(aliIntent);
				} else {
					aliIntent.setClass(this.activity, ExternalPartner.class);
					this.activity.startActivity(aliIntent);
				}
			}
		} else {
			this.activity.setPayButtonsEnabled(true);
			if (res != null && res.label != null) {
				JingYingHuiApplication.getInstance().showToastIfNetwork(res.label);
			}
		}
	}

	/**
	 * Posts the handler message before the finishing check. Each status callback on a live
	 * activity re-enables the pay buttons, whether it succeeded or not.
	 */
	@Override
	public void onStatus(boolean isSuccess, String errorMsg) {
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
        if (this.activity.isFinishing()) return;
        this.activity.setPayButtonsEnabled(true);
        if (!isSuccess) {
        	JingYingHuiApplication.getInstance().showToastIfConnected(R.string.net_error);
		}
	}

}
