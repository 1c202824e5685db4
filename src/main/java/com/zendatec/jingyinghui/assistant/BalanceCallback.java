/*
 * Handles the balance request's reply. When the page is still open and the reply has level 2000
 * with an amount above zero, it shows the confirm row and fills its text with the balance label, a
 * yuan sign and the amount string.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

/**
 * 账户余额的回调。余额大于0时显示余额。
 */
final class BalanceCallback implements ModelStatusCallback {
	private GiveAssistantTipActivity activity;

	BalanceCallback(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean alreadyInPage, String message) {
		// A reply that arrives after the activity started finishing is dropped, so no view of a
		// closing page is touched.
		if (activity.isFinishing()) {
			return;
		}
		AmountRequest amountRequest = (AmountRequest) request;
		AmountRequest.AmountResponse response = (AmountRequest.AmountResponse) amountRequest.getResult();
		if (response != null && response.level == 2000) {
			double amount = AppUtils.toDouble(response.amount);
			// A zero or negative balance leaves both views as they were. For amount "12.50" the
			// text is the balance string followed by ¥12.50, built from the raw string rather than
			// the parsed double.
			if (amount > 0.0) {
				activity.confirmLayout.setVisibility(View.VISIBLE);
				activity.confirmText.setVisibility(View.VISIBLE);
				StringBuilder builder = new StringBuilder(activity.getResources().getString(R.string.balance));
				builder.append("¥").append(response.amount);
				activity.confirmText.setText(builder.toString());
			}
		}
	}

	/**
	 * Network status is ignored, so a failed request leaves the views unchanged.
	 */
	@Override
	public void onStatus(boolean status, String message) {
	}
}
