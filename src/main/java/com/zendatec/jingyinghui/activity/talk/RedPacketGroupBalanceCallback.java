/*
 * Receives the wallet balance reply for RedPacketGroupActivity and stores the balance in the
 * activity's unitAmount. RedPacketGroupSendClickListener later compares unitAmount with
 * totalAmount to decide whether paying is allowed. A failure leaves the stored value as it was and
 * may show a toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.AmountRequest;
import com.zendatec.jingyinghui.common.AppUtils;

/**
 * 
 * 余额回调
 *
 */
final class RedPacketGroupBalanceCallback implements ModelStatusCallback {
	private RedPacketGroupActivity activity;

	RedPacketGroupBalanceCallback(RedPacketGroupActivity act) {
		this.activity = act;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String message) {
		// Replies that arrive after the screen starts finishing are dropped.
		if (!activity.isFinishing()) {
			// 保存最新余额
			AmountRequest getAmountRequest = (AmountRequest) req;
			AmountRequest.AmountResponse response = (AmountRequest.AmountResponse) getAmountRequest.getResult();
			if (response != null) {
				// Only code 2000 updates the balance; any other code keeps the previous value.
				if (response.level == 2000) {
					// AppUtils.toDouble is used so a malformed amount string does not throw here.
					activity.unitAmount = AppUtils.toDouble(response.amount);
				}
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String message) {
		if (activity.isFinishing()) {
			return;
		}
		// The toast shows only when no cached copy was shown.
		if (!fromCache) {
			JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
		}
	}
}
