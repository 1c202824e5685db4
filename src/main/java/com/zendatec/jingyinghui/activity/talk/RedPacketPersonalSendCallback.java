/*
 * Handles the response to a personal red-packet order request. On success it records the order
 * number and either finishes right away when the order is already paid or opens the payment screen
 * selected by payType, copying the order fields into the intent. Server errors and request
 * failures hide loadingView and show a toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.activity.alipay.ExternalPartner;
import com.zendatec.activity.wxpay.PayActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * 进行支付的回调
 *
 */
final class RedPacketPersonalSendCallback implements ModelStatusCallback {
	private RedPacketPersonalActivity activity;
	/**
	 * 2 opens PayActivity and 1 opens ExternalPartner; any other value starts no screen.
	 */
	private final int payType;

	RedPacketPersonalSendCallback(RedPacketPersonalActivity act, int type) {
		activity = act;
		this.payType = type;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String message) {
		// Responses that arrive once the activity is finishing are ignored.
		if (!activity.isFinishing()) {
			SetRedPacketOrderRequest request = (SetRedPacketOrderRequest) req;
			// A null result ends handling without a toast and leaves loadingView untouched.
			SetRedPacketOrderRequest.RedPacketOrderResult result = (SetRedPacketOrderRequest.RedPacketOrderResult) request.getResult();
			if (result != null) {
				if (result.level == 2000) {
					// orderNo is stored before the branch, so it holds this order's number on both
					// the paid path and the payment path.
					activity.orderNo = result.ordersNo;
					// Status 2 skips the payment screen and goes straight to finishWithResult.
					if (result.statusId == 2) {// 已经支付
						RedPacketPersonalActivity.finishWithResult(activity);
					} else {
						// 进行支付
						Intent intent = new Intent();
						// These seven extras are common to both payment screens; the payType 2
						// path also adds ip, time, noncestr and prepay_id.
						intent.putExtra("title", result.ordersName);
						intent.putExtra("body", result.ordersDesc);
						intent.putExtra("price", result.payableMoney);
						intent.putExtra("out_trade_no", result.ordersNo);
						intent.putExtra("return_url", result.payReturnUrl);
						intent.putExtra("notify_url", result.payNotifyUrl);
						intent.putExtra("sign", result.sign);
						if (payType == 2) {// 微信支付
							intent.setClass(activity, PayActivity.class);
							intent.putExtra("ip", result.ip);
							intent.putExtra("time", result.timestamp);
							intent.putExtra("noncestr", result.random);
							intent.putExtra("prepay_id", result.prepayId);

							activity.startActivity(intent);
						} else if (payType == 1) {// 支付宝支付
							intent.setClass(activity, ExternalPartner.class);
							activity.startActivity(intent);

						}
					}

				} else {// 访问错误
					// loadingView is hidden only here and in onStatus; launching a payment screen
					// leaves it visible.
					activity.loadingView.setVisibility(View.GONE);
					JingYingHuiApplication.showToastIfNetwork(result.label);
				}
			}

		}
	}

	@Override
	public final void onStatus(boolean fromCache, String message) {
		if (!activity.isFinishing()) {
			activity.loadingView.setVisibility(View.GONE);
			JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
		}
	}
}
