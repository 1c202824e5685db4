/*
 * A long press opens the forward dialog for this SquareInfo with "" as the url argument. It
 * returns true so no click follows the long press.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

final class SquareDeleteLongClickListener implements View.OnLongClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;

	SquareDeleteLongClickListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info) {
		this.holder = squareAdapter;
		this.info = info;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		MySquareDetailActivity.showForwardDialog(holder.activity, this.info, "");
		return true;
	}
}
