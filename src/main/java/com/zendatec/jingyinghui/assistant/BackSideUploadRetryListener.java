/*
 * A click sets side 2 as the current side on the ID card activity, then shows the image picker
 * dialog again.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class BackSideUploadRetryListener implements View.OnClickListener {
	private UploadIDCardActivity activity;

	BackSideUploadRetryListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentSide = 2;
		activity.showPickerDialog();
	}
}
