package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

/**
 * Confirms cancellation. The dialog closes before the cancel request starts.
 */
final class OrdersDetailConfirmDialogListener implements DialogInterface.OnClickListener {

	private OrdersDetailActivity activity;
	OrdersDetailConfirmDialogListener(final OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		OrdersDetailActivity.cancelOrder(this.activity);
	}

}
