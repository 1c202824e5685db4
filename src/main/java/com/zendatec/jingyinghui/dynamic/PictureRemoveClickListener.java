/*
 * When clicked, looks up the image path at the stored index and asks the send screen to confirm
 * removing it.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

final class PictureRemoveClickListener implements View.OnClickListener {
	private final int position;
	private SendDynamicActivity activity;

	PictureRemoveClickListener(SendDynamicActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		activity.showConfirmDialog(activity.imagePaths.get(this.position));
	}
}
