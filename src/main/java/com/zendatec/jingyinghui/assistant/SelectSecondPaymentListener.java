/*
 * Click listener that calls the tip activity's access$4500 with 2, where the two first-payment
 * listeners pass 1.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SelectSecondPaymentListener implements View.OnClickListener {
	private GiveAssistantTipActivity activity;

	SelectSecondPaymentListener(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GiveAssistantTipActivity.access$4500(activity, 2);
	}
}
