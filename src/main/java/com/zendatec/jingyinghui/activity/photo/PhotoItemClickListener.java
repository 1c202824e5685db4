/*
 * Passes an image tap to the adapter's listener as a preview request for the bound photo. Nothing
 * happens while no listener is set.
 */
package com.zendatec.jingyinghui.activity.photo;

import android.view.View;

final class PhotoItemClickListener implements View.OnClickListener{
	private final PhotoItem item;
	private PhotoGridAdapter adapter;
	PhotoItemClickListener(PhotoGridAdapter adapter,final PhotoItem item){
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public final void onClick(View v){
		if (adapter.itemSelectListener != null) {
            adapter.itemSelectListener.onPhotoPreview(item);
        }
	}
}
