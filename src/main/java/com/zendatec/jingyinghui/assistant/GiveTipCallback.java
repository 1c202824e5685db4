/*
 * Receives the reply to the tip order request and decides where the user goes next. Level 2005
 * leads to ID upload. Level 2000 either calls a helper when statusId is 2 or opens a pay screen
 * chosen by payType. Any other reply closes the page after a delay and shows the server's label as
 * a toast. Both callbacks post message 0 to the activity's handler, but onModelResult does so only
 * after its finishing check.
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

/**
 * 打赏下单的回调。成功时跳转到对应的支付页面。
 */
final class GiveTipCallback implements ModelStatusCallback {
	private GiveAssistantTipActivity activity;
	/**
	 * Pay channel chosen by the user: "2" selects PayActivity and any other value selects
	 * ExternalPartner. It must not be null, since equals is called on it.
	 */
	private final String payType;

	GiveTipCallback(GiveAssistantTipActivity activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean alreadyInPage, String message) {
		if (activity.isFinishing()) {
			return;
		}
		// Message 0 is posted only after the finishing check, so a closing page gets no message
		// here, unlike in onStatus, which posts first.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		SetOrderRequest orderRequest = (SetOrderRequest) request;
		SetOrderRequest.SetOrderResult result = (SetOrderRequest.SetOrderResult) orderRequest.getResult();
		// Code 2005 enables the pay buttons again and opens ID upload with use_type 2 and request
		// code 117; this page stays open so that the upload's result resubmits the tip.
		if (result != null && result.level == 2005) {
			GiveAssistantTipActivity.access$4400(activity);
			// 实名认证
			Intent intent = new Intent(activity, UploadIDCardActivity.class);
			intent.putExtra("use_type", 2);
			activity.startActivityForResult(intent, 117);
		} else if (result != null && result.level == 2000) {
			// statusId 2 skips payment and calls access$4700 instead of opening a pay screen.
			if (result.statusId == 2) {
				GiveAssistantTipActivity.access$4700(activity);
			} else {
				// 做支付
				Intent intent = new Intent();
				intent.putExtra("title", result.ordersName);
				intent.putExtra("body", result.ordersDesc);
				intent.putExtra("price", result.payableMoney);
				intent.putExtra("out_trade_no", result.ordersNo);
				intent.putExtra("return_url", result.payReturnUrl);
				intent.putExtra("notify_url", result.payNotifyUrl);
				intent.putExtra("sign", result.sign);
				if (payType.equals("2")) {
					intent.setClass(activity, PayActivity.class);
					intent.putExtra("ip", result.ip); // 本地IP
					intent.putExtra("time", result.timestamp); // 时间戳
					intent.putExtra("noncestr", result.random); // 随机串
					intent.putExtra("prepay_id", result.prepayId); // 预支付交易id
					activity.startActivity(intent);
				} else {
					intent.setClass(activity, ExternalPartner.class);
					activity.startActivity(intent);
				}
			}
		} else {
			// Any other level, or a null result, closes the page after a delay; the toast appears
			// only when a label came back.
			activity.finishWithDelay();
			if (result != null && result.label != null) {
				JingYingHuiApplication.getInstance().showToastIfNetwork(result.label);
			}
		}
	}

	@Override
	public void onStatus(boolean status, String message) {
		// Posted before the finishing check, so the handler receives message 0 even while the page
		// closes. The page then closes with a delay whether status is true or false; only false
		// adds the connection-failure toast.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		if (!activity.isFinishing()) {
			activity.finishWithDelay();
			if (!status) {
				JingYingHuiApplication.getInstance().showToastIfConnected(R.string.network_connect_failure);
			}
		}
	}
}
