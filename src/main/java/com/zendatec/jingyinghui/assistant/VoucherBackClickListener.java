/*
 * Clicking this view leaves the voucher page through the activity's finishWithResult method.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class VoucherBackClickListener implements View.OnClickListener {
	private VoucherWebViewActivity activity;

	VoucherBackClickListener(VoucherWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finishWithResult();
	}
}
