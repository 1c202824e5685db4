/*
 * Hides the keyboard on any touch of the view it is attached to.
 */
package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class SendFeeTouchListener implements View.OnTouchListener {

	private SendAssistantFeeActivity activity;
	SendFeeTouchListener(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		this.activity.hideKeyboard();
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally.
		return false;
	}

}
