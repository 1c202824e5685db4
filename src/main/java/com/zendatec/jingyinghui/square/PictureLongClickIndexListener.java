package com.zendatec.jingyinghui.square;

import android.view.View;

/**
 * Same delete prompt as the single-picture case, for the picture at index.
 */
final class PictureLongClickIndexListener implements View.OnLongClickListener {

	private MySquareDetailActivity.SquareAdapter holder;
	private final SquareInfo info;
	private final int index;

	PictureLongClickIndexListener(MySquareDetailActivity.SquareAdapter squareAdapter, SquareInfo info, int index) {
		this.holder = squareAdapter;
		this.info = info;
		this.index = index;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		MySquareDetailActivity.showForwardDialog(holder.activity, this.info,
				this.info.pictures.get(this.index).bigUrl);
		// Returns true, so the click listener does not also fire after the long press.
		return true;
	}
}
