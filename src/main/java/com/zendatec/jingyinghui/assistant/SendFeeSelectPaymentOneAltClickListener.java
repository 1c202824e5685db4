/*
 * Submits the fee with payment choice 1, the same call the other payment-one button makes.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SendFeeSelectPaymentOneAltClickListener implements View.OnClickListener {

	private SendAssistantFeeActivity activity;
	SendFeeSelectPaymentOneAltClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.submitFee(1);
	}

}
