package com.zendatec.activity.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Turns a payment outcome message into a broadcast tagged with the partner's order number, then
 * finishes the partner activity. A what of 1 carries the SDK result string, which PayResult
 * parses: status 9000 sends the success action, and any other status sends the fail action plus a
 * status-specific toast. A what of 2 sends the fail action and toasts msg.obj, and any other what
 * sends the fail action alone.
 */
final class PayResultHandler extends Handler {
	private ExternalPartner partner;

	 PayResultHandler(ExternalPartner partner) {
		 this.partner = partner; 
	 }

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				// For what 1, msg.obj must be a String; PayThread sets it to the value returned by
				// pay.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();

				// TextUtils.equals accepts null, so a null status falls through to the generic
				// failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_ACTION");
		            intent.putExtra("order_no", partner.outTradeNo);
		            partner.sendBroadcast(intent);
				} else {
					Intent intent = new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
		            intent.putExtra("order_no", partner.outTradeNo);
		            partner.sendBroadcast(intent);
	                // The toasts are user messages keyed by status: 8000 result still being
	                // confirmed, 4000 order failed, 6001 user cancelled, 6002 network error.
	                if (TextUtils.equals(resultStatus, "8000")) {
	                    Toast.makeText(partner, "支付宝 - 支付结果确认中", Toast.LENGTH_SHORT).show();
	                } else if (TextUtils.equals(resultStatus, "4000")) {
	                    Toast.makeText(partner, "支付宝 - 订单支付失败", Toast.LENGTH_SHORT).show();
	                } else if (TextUtils.equals(resultStatus, "6001")) {
	                    Toast.makeText(partner, "支付宝 - 用户中途取消", Toast.LENGTH_SHORT).show();
	                } else if (TextUtils.equals(resultStatus, "6002")) {
	                    Toast.makeText(partner, "支付宝 - 网络连接出错", Toast.LENGTH_SHORT).show();
	                } else {
	                    Toast.makeText(partner, "支付宝 - 支付失败", Toast.LENGTH_SHORT).show();
	                }
	            }
	            break;
	        }
	        case 2: {
	        	Intent intent = new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
	            intent.putExtra("order_no", partner.outTradeNo);
	            partner.sendBroadcast(intent);
	            // Appending "" turns a null obj into the text null instead of throwing.
	            Toast.makeText(partner, msg.obj + "", Toast.LENGTH_SHORT).show();
	            break;
	        }
	        default: {
	        	Intent intent = new Intent("com.zendatec.jingyinghui.assistant_PAY_ASSISTANT_FAIL_ACTION");
	            intent.putExtra("order_no", partner.outTradeNo);
	            partner.sendBroadcast(intent);
	            break;
        	}
		}
		
		// Runs after every branch, so the activity closes whatever the outcome, after its
		// broadcast has been sent.
		partner.finish();
	}
}
