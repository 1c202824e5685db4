/*
 * Hides the soft keyboard on every touch of the view it is attached to. It returns false, so the
 * touch is not consumed and still reaches the view's own handling.
 */
package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ApplyHideKeyboardTouchListener implements View.OnTouchListener {
	private ApplyAssistantActivity activity;

	ApplyHideKeyboardTouchListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ApplyAssistantActivity.hideSoftKeyboard(this.activity);

		return false;
	}
}
