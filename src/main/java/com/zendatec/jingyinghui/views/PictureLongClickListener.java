/*
 * Opens the options menu for the image whose index is stored as an Integer tag on the long-pressed
 * view, looking up its source in the adapter's image list.
 */
package com.zendatec.jingyinghui.views;

import android.view.View;

final class PictureLongClickListener implements View.OnLongClickListener {
	private PictureShowActivity.PictureAdapter holder;
	
	PictureLongClickListener(PictureShowActivity.PictureAdapter holder) {
		this.holder = holder;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		int index = (Integer) v.getTag();
		String image = holder.images.get(index);
		holder.activity.showImageOptions(image);
		
		// Returning false reports the long press as not consumed.
		return false;
	}
}
