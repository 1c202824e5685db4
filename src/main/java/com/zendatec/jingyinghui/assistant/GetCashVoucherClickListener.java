package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.widget.VoucherDialog;

final class GetCashVoucherClickListener implements View.OnClickListener {
	GetCashActivity activity;

	GetCashVoucherClickListener(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.voucherAdapter == null) {
			activity.voucherAdapter = new VoucherDialog();
		}

		activity.voucherAdapter.show(
				activity,
				activity.vouchers,
				new VoucherSelectListener(this),
				new BankCardSelectListener(this));
	}

}
