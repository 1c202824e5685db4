package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

/**
 * Confirms completing the order. The dialog closes before the complete request starts.
 */
final class OrdersDetailConfirmDialogListener implements DialogInterface.OnClickListener {

	private OrdersDetailActivity activity;
	OrdersDetailConfirmDialogListener(final OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		OrdersDetailActivity.confirmOrder(this.activity);
	}

}
