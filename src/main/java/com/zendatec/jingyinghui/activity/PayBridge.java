/*
 * Turns a payment request from the web page into an Intent for one of two payment activities. The
 * order name, description, payable amount, order number, return and notify URLs and sign are first
 * copied into common extras. Then pay_type chooses the target activity.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;

import com.alvotor.BridgeWebView.BridgeCallback;
import com.alvotor.BridgeWebView.BridgeHandler;
import com.zendatec.activity.alipay.ExternalPartner;
import com.zendatec.activity.wxpay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class PayBridge implements BridgeHandler {
	
	private WebViewActivity activity;
	
	PayBridge(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(String data, BridgeCallback callback) {
		JSONObject info = null;
		try {
			info = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (info != null) {
			final Intent intent = new Intent();
			intent.putExtra("title", info.optString("orders_name"));
			intent.putExtra("body", info.optString("orders_desc"));
			intent.putExtra("price", info.optString("orders_payable_money"));
			intent.putExtra("out_trade_no", info.optString("orders_no"));
			intent.putExtra("return_url", info.optString("pay_return_url"));
			intent.putExtra("notify_url", info.optString("pay_notify_url"));
			intent.putExtra("sign", info.optString("sign"));
			// If pay_type is 2, the ip, timestamp, random and prepay_id fields are added as ip,
			// time, noncestr and prepay_id extras and PayActivity is started. If pay_type is 1,
			// ExternalPartner is started with only the common extras. Any other value starts
			// nothing, including a missing field, which optInt reads as 0.
			if (info.optInt("pay_type") == 2) {
				intent.setClass(activity, PayActivity.class);
				intent.putExtra("ip", info.optString("ip"));
				intent.putExtra("time", info.optString("timestamp"));
				intent.putExtra("noncestr", info.optString("random"));
				intent.putExtra("prepay_id", info.optString("prepay_id"));
				activity.startActivity(intent);
			} else if (info.optInt("pay_type") == 1) {
				intent.setClass(activity, ExternalPartner.class);
				activity.startActivity(intent);
			}
		}
	}

}
