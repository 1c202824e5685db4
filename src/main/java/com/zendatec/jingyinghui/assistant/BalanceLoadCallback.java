/*
 * Handles the balance amount reply for the pay order screen. When the reply has code 2000 and its
 * parsed amount is above zero, it shows the voucher list layout and a remark line with the amount.
 * Any other result leaves the views as they were, and onStatus does nothing.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

final class BalanceLoadCallback implements ModelStatusCallback {
	private PayOrderActivity activity;
	
	BalanceLoadCallback(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean success, String mError) {
		if (activity.isFinishing())
			return;
				
		AmountRequest.AmountResponse result = (AmountRequest.AmountResponse) ((AmountRequest)request).getResult();
		// Returns quietly when the activity is closing, when the result is null or when the code
		// is not 2000.
		if (result == null || result.level != 2000)
			return;
		
		// AppUtils.toDouble is used here so that a malformed amount string does not throw.
		double amount = AppUtils.toDouble(result.amount);
		if (amount > 0) {
			activity.voucherListLayout.setVisibility(View.VISIBLE);
			activity.remarkView.setVisibility(View.VISIBLE);
			// The remark uses the raw amount string, not the parsed double, so the text appears
			// exactly as the server sent it after the "¥" sign.
			activity.remarkView.setText(activity.getResources().getString(R.string.me__remark)+"¥"+result.amount);
		}
	}

	@Override
	public final void onStatus(boolean success, String message) {}
}
