/*
 * Opens the voucher dialog over the activity's vouchers when there is at least one. The dialog is
 * created once and reused on later clicks. The chosen voucher comes back through
 * PayOrderVoucherSelectListener.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.widget.VoucherDialog;

final class VoucherPickClickListener implements View.OnClickListener {
	/**
	 * Package-visible so PayOrderVoucherSelectListener can reach the activity through this
	 * listener.
	 */
	PayOrderActivity activity;
	VoucherPickClickListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.vouchers != null && activity.vouchers.size() > 0) {
			if (activity.loadingDialog == null) {
				activity.loadingDialog = new VoucherDialog();
			}
			activity.loadingDialog.show(activity, activity.vouchers, new PayOrderVoucherSelectListener(this), null);
		}
    }
}
