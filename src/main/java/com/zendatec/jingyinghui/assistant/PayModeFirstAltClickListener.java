package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Submits the pay order with pay type 1 when clicked, the same type PayModeFirstClickListener
 * passes.
 */
final class PayModeFirstAltClickListener implements View.OnClickListener {
	private PayOrderActivity activity;
	PayModeFirstAltClickListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayOrderActivity.submitPayment(activity, 1);
	}
}
