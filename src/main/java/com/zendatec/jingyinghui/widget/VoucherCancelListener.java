/*
 * Reports that no voucher was chosen by passing null to the listener, then dismisses the voucher
 * dialog.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;

import com.zendatec.jingyinghui.callbacks.VoucherListener;

final class VoucherCancelListener implements View.OnClickListener {
	private final VoucherListener listener;
	private final Dialog dialog;
	
	VoucherCancelListener(VoucherListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		listener.onVoucher(null);
		dialog.dismiss();
	}
}
