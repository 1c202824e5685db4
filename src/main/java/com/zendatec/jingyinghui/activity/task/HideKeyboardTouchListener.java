/*
 * Hides the keyboard on every touch of the view it is attached to.
 */
package com.zendatec.jingyinghui.activity.task;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 界面的触摸监听。触摸时隐藏键盘。
 */
final class HideKeyboardTouchListener implements View.OnTouchListener {
	private CompanyAuthApplyActivity activity;

	HideKeyboardTouchListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		// Returning false leaves the touch unconsumed, so scrolling and clicks still happen.
		return false;
	}
}
