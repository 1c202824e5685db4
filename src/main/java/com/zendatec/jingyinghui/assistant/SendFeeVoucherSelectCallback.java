/*
 * Applies the voucher chosen in the picker, or clears the choice when null comes back, and then
 * recomputes the pay amount.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.callbacks.VoucherListener;
import com.zendatec.jingyinghui.entities.VoucherEntity;

final class SendFeeVoucherSelectCallback implements VoucherListener {

	private SendFeeVoucherPickClickListener parent;
	SendFeeVoucherSelectCallback(SendFeeVoucherPickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onVoucher(final VoucherEntity v) {
		if (v == null) {
			// Null resets the stored id to 0, the hint to empty and the discount to 0.0 before the
			// recalculation.
			this.parent.activity.selectedVoucherCount = 0;
			this.parent.activity.voucherHint.setText("");
			this.parent.activity.voucherDiscount = 0.0;
			this.parent.activity.updatePayAmount();
		} else {
			// The chosen voucher's id is stored in selectedVoucherCount, and its name becomes the
			// hint.
			this.parent.activity.selectedVoucherCount = v.id;
			this.parent.activity.voucherHint.setText(v.name);
			// The discount is the voucher's amount.
			this.parent.activity.voucherDiscount = Double.valueOf(v.amount);
			this.parent.activity.updatePayAmount();
		}
	}

}
