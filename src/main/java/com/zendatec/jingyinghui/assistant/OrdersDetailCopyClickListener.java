package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Opens the profile of the order's publisher, whose avatar heads the detail screen.
 */
final class OrdersDetailCopyClickListener implements View.OnClickListener {

	private OrdersDetailActivity activity;
	OrdersDetailCopyClickListener(final OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String custId = this.activity.order.custId;
		OrdersDetailActivity.openUserDetail(this.activity, custId);
	}

}
