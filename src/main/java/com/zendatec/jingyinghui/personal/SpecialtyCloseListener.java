/*
 * Close button for the specialty picker. It finishes the activity without setting a result or
 * submitting the selection.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class SpecialtyCloseListener implements View.OnClickListener {
	private SelectSpecialtyActivity activity;

	SpecialtyCloseListener(SelectSpecialtyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
