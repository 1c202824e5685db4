package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the soft keyboard on every touch of the view it is attached to.
 */
final class PayOrderTouchListener implements View.OnTouchListener {
	private PayOrderActivity activity;
	PayOrderTouchListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility") public final boolean onTouch(View v, MotionEvent e) {
    	activity.hideKeyboard();
		// Returning false leaves the touch event unconsumed, so the view still handles it as
		// usual.
		return false;
	}
}
