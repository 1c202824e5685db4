/*
 * A long press opens the forward dialog for the info with the first picture's bigUrl. Returning
 * true consumes the event, so the click listener does not run as well. pictures must hold at least
 * one entry.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

final class PictureLongClickListener implements View.OnLongClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;
	
	PictureLongClickListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info) {
		this.holder = squareAdapter;
		this.info = info;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		MySquareDetailActivity.showForwardDialog(holder.activity, info,
				this.info.pictures.get(0).bigUrl);
		return true;
	}
}
