/*
 * Applies the voucher picked in the voucher dialog to the pay order activity. It reaches the
 * activity through the click listener that opened the dialog.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.callbacks.VoucherListener;
import com.zendatec.jingyinghui.entities.VoucherEntity;

final class PayOrderVoucherSelectListener implements VoucherListener {
	private VoucherPickClickListener parent;
	
	PayOrderVoucherSelectListener(VoucherPickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onVoucher(VoucherEntity v) {
		// A null voucher means none is chosen. The code sets index 0, an empty label and a zero
		// discount, then recomputes the remaining money.
		if (v == null) {
			parent.activity.selectedVoucherIndex = 0;
			parent.activity.orderInfoView.setText("");
			parent.activity.voucherDiscount = 0;
			parent.activity.updateRemainingMoney();
			return;
		}
		parent.activity.selectedVoucherIndex = v.id;
		parent.activity.orderInfoView.setText(v.name);
		// The discount is the voucher's amount.
		parent.activity.voucherDiscount = Double.valueOf(v.amount);
		// Recomputed last, so it sees the new discount.
		parent.activity.updateRemainingMoney();
	}
}
