/*
 * Clicking this view sets side 1 as the current side on the ID card activity, then shows the image
 * picker dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class FrontSideUploadListener implements View.OnClickListener {
	private UploadIDCardActivity activity;

	FrontSideUploadListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentSide = 1;
		activity.showPickerDialog();
	}
}
