package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Submits the pay order with pay type 2 when clicked, rather than the 1 that both first-mode
 * listeners pass.
 */
final class PayModeSecondClickListener implements View.OnClickListener {
	private PayOrderActivity activity;
	PayModeSecondClickListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PayOrderActivity.submitPayment(activity, 2);
	}
}
