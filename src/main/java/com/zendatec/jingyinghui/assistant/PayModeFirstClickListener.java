package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Submits the pay order with pay type 1 when clicked, while PayModeSecondClickListener submits
 * type 2.
 */
final class PayModeFirstClickListener implements View.OnClickListener {
	private PayOrderActivity activity;
	PayModeFirstClickListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayOrderActivity.submitPayment(activity, 1);
	}
}
