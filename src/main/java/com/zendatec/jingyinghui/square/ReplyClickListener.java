/*
 * Click handler that calls MySquareDetailActivity.showPopup with the adapter's activity and the
 * clicked view.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {
	private MySquareDetailActivity.SquareAdapter holder;

	ReplyClickListener(MySquareDetailActivity.SquareAdapter holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		MySquareDetailActivity.showPopup(holder.activity, v);
	}
}
