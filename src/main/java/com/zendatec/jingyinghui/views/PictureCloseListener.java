/*
 * Closes the picture viewer activity when the bound view is clicked, reaching the activity through
 * the adapter that created the listener.
 */
package com.zendatec.jingyinghui.views;

import android.view.View;

final class PictureCloseListener implements View.OnClickListener {
	private PictureShowActivity.PictureAdapter holder;
	
	PictureCloseListener(PictureShowActivity.PictureAdapter holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) {
		holder.activity.finish();
	}
}
