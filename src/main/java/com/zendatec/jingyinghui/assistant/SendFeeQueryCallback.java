/*
 * Checks for a deduction amount on the fee screen. At level 2000 with an amount above zero, it
 * shows the voucher panel and a discount label made of the deduction string, "¥" and the amount;
 * an amount of "5" gives the deduction text followed by ¥5.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;

final class SendFeeQueryCallback implements ModelStatusCallback {

	private SendAssistantFeeActivity activity;
	SendFeeQueryCallback(SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest apiRequest, final boolean hasCache, final String errorMsg) {
		if (this.activity.isFinishing()) return;
		final AmountRequest.AmountResponse res = (AmountRequest.AmountResponse) ((AmountRequest)apiRequest).getResult();
		if (res != null && res.level == 2000) {
			// AppUtils.toDouble is used on the amount, so a text amount that will not parse leaves
			// the panel hidden.
			if (AppUtils.toDouble(res.amount) > 0) {
				this.activity.voucherPanel.setVisibility(View.VISIBLE);
				this.activity.discountLabel.setVisibility(View.VISIBLE);
				this.activity.discountLabel.setText(this.activity.getResources().getString(R.string.deduction)
					+ "¥" + res.amount);
			}
		}
	}

	/**
	 * Status is ignored, so a failed query just leaves the panel as it was.
	 */
	@Override
	public final void onStatus(final boolean isSuccess, final String errorMsg) {
		
	}

}
