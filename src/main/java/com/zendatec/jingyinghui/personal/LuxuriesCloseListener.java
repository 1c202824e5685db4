/*
 * Close button for the luxury-brand picker. It finishes the activity without setting a result or
 * sending any selection.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class LuxuriesCloseListener implements View.OnClickListener {
	private SelectLuxuriesActivity activity;

	LuxuriesCloseListener(SelectLuxuriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
