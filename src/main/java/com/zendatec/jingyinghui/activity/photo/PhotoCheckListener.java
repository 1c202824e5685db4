package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

/**
 * Toggles selection of one photo.
 */
final class PhotoCheckListener implements View.OnClickListener{
	private final PhotoItem item;
	private PhotoGridAdapter adapter;
	private final int position;

	PhotoCheckListener(PhotoGridAdapter adapter,int position,PhotoItem item){
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	@Override
	public final void onClick(View v) {
		 if (adapter.itemSelectListener != null) {
	            // Passes the adapter's last-bound cell, which may not be the cell tapped.
	            adapter.itemSelectListener.onPhotoSelected(item,adapter.gridItem);
	     }
	}
}
