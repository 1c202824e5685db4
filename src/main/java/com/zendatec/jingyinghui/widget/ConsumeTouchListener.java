package com.zendatec.jingyinghui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event without acting on it.
 */
final class ConsumeTouchListener implements View.OnTouchListener {	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true stops the touch from reaching views underneath, with no other effect.
		return true;
	}

}
