/*
 * Clicking this view sets side 2 as the current side on the ID card activity, then shows the image
 * picker dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class BackSideUploadListener implements View.OnClickListener {
	private UploadIDCardActivity activity;

	BackSideUploadListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentSide = 2;
		activity.showPickerDialog();
	}
}
