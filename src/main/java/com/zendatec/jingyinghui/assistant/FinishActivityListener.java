/*
 * Clicking this view finishes the ID card activity without setting any result.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
	private UploadIDCardActivity activity;

	FinishActivityListener(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
