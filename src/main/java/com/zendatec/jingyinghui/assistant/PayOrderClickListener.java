package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * On click, calls the pay order activity's finishWithDelay. The listener holds no other state.
 */
final class PayOrderClickListener implements View.OnClickListener {
	private PayOrderActivity activity;
	PayOrderClickListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finishWithDelay();
	}
}
