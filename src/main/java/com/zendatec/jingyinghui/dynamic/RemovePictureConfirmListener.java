/*
 * Confirm button of the remove-picture dialog: drops the path, decrements imageCount and posts
 * message 0 so the photo grid is rebuilt.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

final class RemovePictureConfirmListener implements
		DialogInterface.OnClickListener {
	private final String imagePath;
	private SendDynamicActivity activity;

	RemovePictureConfirmListener(SendDynamicActivity activity, String imagePath) {
		this.activity = activity;
		this.imagePath = imagePath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// remove(Object) drops only the first equal path.
		activity.imagePaths.remove(imagePath);
		activity.imageCount--;
		activity.handler.sendEmptyMessage(0);
	}
}
