/*
 * Click listener that closes the order detail screen by finishing its activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CloseOrderClickListener implements View.OnClickListener {
	private OrdersDetailActivity activity;

	CloseOrderClickListener(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
