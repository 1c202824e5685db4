/*
 * Submits the fee with payment choice 2 through submitFee on the activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SendFeeSelectPaymentTwoClickListener implements View.OnClickListener {

	private SendAssistantFeeActivity activity;
	SendFeeSelectPaymentTwoClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.submitFee(2);
	}

}
