/*
 * Click listener that calls the tip activity's access$4500 with 1, the same call
 * SelectFirstPaymentListener makes.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SelectFirstPaymentAgainListener implements View.OnClickListener {
	private GiveAssistantTipActivity activity;

	SelectFirstPaymentAgainListener(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GiveAssistantTipActivity.access$4500(activity, 1);
	}
}
