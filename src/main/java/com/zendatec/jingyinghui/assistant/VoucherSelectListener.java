/*
 * Receives the voucher picked in the dialog and stores its id as the activity's bankId.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;

import com.zendatec.jingyinghui.callbacks.VoucherListener;
import com.zendatec.jingyinghui.entities.VoucherEntity;

final class VoucherSelectListener implements VoucherListener {
	private GetCashVoucherClickListener parent;

	VoucherSelectListener(GetCashVoucherClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onVoucher(VoucherEntity voucher) {
		parent.activity.bankId = voucher.id;
		// A positive id shows the voucher's name. Zero or below opens MyBankCardActivity with
		// request code 1 and leaves bankId non-positive, so GetCashSubmitListener still refuses to
		// submit.
		if (parent.activity.bankId > 0) {
			parent.activity.voucherView.setText(voucher.name);
		} else {
			Intent i = new Intent(parent.activity, MyBankCardActivity.class);
			parent.activity.startActivityForResult(i, 1);
		}
	}
}
