/*
 * Any touch on the attached view hides the popup and the reply input panel.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.MotionEvent;
import android.view.View;

final class DynamicTouchListener implements View.OnTouchListener {
	private DynamicActivity activity;

	DynamicTouchListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.hidePopup();

		activity.inputPanel.setVisibility(View.GONE);
		// Returning false lets the touch still reach the view's own handling.
		return false;
	}
}
