/*
 * A click sets side 1 as the current side on the ID card activity, then shows the image picker
 * dialog again.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class FrontSideUploadRetryListener implements View.OnClickListener {
	private UploadIDCardActivity activity;

	FrontSideUploadRetryListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentSide = 1;
		activity.showPickerDialog();
	}
}
