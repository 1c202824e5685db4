package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Copies the order number shown on the detail screen.
 */
final class OrdersDetailCopyClickListener implements View.OnClickListener {

	private OrdersDetailActivity activity;
	OrdersDetailCopyClickListener(final OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String orderNo = this.activity.order.orderNo;
		OrdersDetailActivity.copyToClipboard(this.activity, orderNo);
	}

}
