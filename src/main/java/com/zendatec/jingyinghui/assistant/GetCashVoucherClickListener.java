/*
 * Opens the voucher dialog with the activity's vouchers and two selection listeners built around
 * this listener.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.widget.VoucherDialog;

final class GetCashVoucherClickListener implements View.OnClickListener {
	/**
	 * Package-private so VoucherSelectListener can reach the activity through parent.activity.
	 */
	GetCashActivity activity;

	GetCashVoucherClickListener(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The dialog is created on the first click and reused on later ones.
		if (activity.voucherDialog == null) {
			activity.voucherDialog = new VoucherDialog();
		}

		activity.voucherDialog.show(
				activity,
				activity.vouchers,
				new VoucherSelectListener(this),
				new BankCardSelectListener(this));
	}

}
