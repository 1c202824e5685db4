package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener2 implements View.OnTouchListener {
	private ApplyAssistantActivity activity;

	HideKeyboardTouchListener2(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returns false so the touch still reaches the view after the keyboard handling.
		ApplyAssistantActivity.hideSoftKeyboard(this.activity);

		return false;
	}
}
