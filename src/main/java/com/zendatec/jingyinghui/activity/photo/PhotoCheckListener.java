package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

/**
 * Toggles selection of one photo.
 */
final class PhotoCheckListener implements View.OnClickListener{
	private final PhotoItem item;
	private PhotoGridAdapter adapter;
	private final int position;
	private final PhotoGridItem cell;

	PhotoCheckListener(PhotoGridAdapter adapter,int position,PhotoItem item){
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		// Made while the adapter binds this cell, so gridItem is the cell this listener is set on.
		this.cell = adapter.gridItem;
	}
	@Override
	public final void onClick(View v) {
		 if (adapter.itemSelectListener != null) {
	            adapter.itemSelectListener.onPhotoSelected(item,cell);
	     }
	}
}
