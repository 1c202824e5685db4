/*
 * Submits the fee with payment choice 1 through submitFee on the activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SendFeeSelectPaymentOneClickListener implements View.OnClickListener {

	private SendAssistantFeeActivity activity;
	SendFeeSelectPaymentOneClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.submitFee(1);
	}

}
