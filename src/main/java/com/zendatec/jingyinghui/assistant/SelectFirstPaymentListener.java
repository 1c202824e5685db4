/*
 * Click listener that calls the tip activity's access$4500 with 1 on every click.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SelectFirstPaymentListener implements View.OnClickListener {
	private GiveAssistantTipActivity activity;

	SelectFirstPaymentListener(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GiveAssistantTipActivity.access$4500(activity, 1);
	}
}
