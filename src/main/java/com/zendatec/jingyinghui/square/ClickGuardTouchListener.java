/*
 * Touch listener that only observes presses: when a finger is held longer than the system
 * long-press timeout, it sets the shared LinkHighlighter.disableLinkClick flag so link clicks can
 * be suppressed, and each new press clears that flag again.
 */
package com.zendatec.jingyinghui.square;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alvotor.common.LinkHighlighter;

public final class ClickGuardTouchListener implements View.OnTouchListener {
	/**
	 * Stays -1 until the first ACTION_DOWN, so an ACTION_UP seen before any down gives a very
	 * large elapsed time and sets the flag.
	 */
	private long downTime = -1;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action != MotionEvent.ACTION_UP &&
				action != MotionEvent.ACTION_DOWN) {
			// Moves and cancels are ignored; only down and up affect the flag.
			return false;
		}
		if(action == MotionEvent.ACTION_UP) {
			// Example: if the long-press timeout were 500 ms, a press lifted 700 ms after
			// ACTION_DOWN sets the flag, while one lifted after 300 ms leaves it false.
			if(System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()) {
				LinkHighlighter.disableLinkClick = true;
			}
		} else if(action == MotionEvent.ACTION_DOWN) {
			LinkHighlighter.disableLinkClick = false;
			downTime = System.currentTimeMillis();
		}
		// Always returns false, so the view's own click and long-press handling still receives the
		// events.
		return false;
	}
}
