/*
 * Opens the voucher picker for the available vouchers, reusing one dialog kept in the activity's
 * datePicker field.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.widget.VoucherDialog;

final class SendFeeVoucherPickClickListener implements View.OnClickListener {

	/**
	 * Package-visible so SendFeeVoucherSelectCallback can reach the activity.
	 */
	SendAssistantFeeActivity activity;
	SendFeeVoucherPickClickListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// A null or empty list makes the tap do nothing.
		if (this.activity.availableVouchers != null && this.activity.availableVouchers.size() > 0) {
			if (this.activity.datePicker == null) {
				this.activity.datePicker = new VoucherDialog();
			}
			this.activity.datePicker.show(this.activity, this.activity.availableVouchers, new SendFeeVoucherSelectCallback(this), null);
		}
	}

}
