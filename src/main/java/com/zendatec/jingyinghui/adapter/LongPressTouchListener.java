/*
 * Watches raw touches on a message view to tell a long press from a tap. It sets the shared static
 * link-click flag on the highlighter.
 */
package com.zendatec.jingyinghui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alvotor.common.LinkHighlighter;

final class LongPressTouchListener implements View.OnTouchListener {
	private long lastTouchDownTime = -1L;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Only DOWN and UP change state, and every event returns false, so other touch and click
		// listeners on the view still receive it.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		} else {
			if (action == MotionEvent.ACTION_UP) {
				// Example: with a 500 ms timeout, a finger held 700 ms sets the flag. While the
				// start time is still -1, any UP sets it.
				if (System.currentTimeMillis() - lastTouchDownTime > ViewConfiguration.getLongPressTimeout())
					LinkHighlighter.disableLinkClick = true;

			} else {
				if (action == MotionEvent.ACTION_DOWN) {
					// Each new press clears the flag and restarts the timer.
					LinkHighlighter.disableLinkClick = false;
					lastTouchDownTime = System.currentTimeMillis();
				}
			}
		}

		return false;
	}
}
