package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alvotor.common.LinkHighlighter;

/**
 * Blocks link clicks that end a long press, so a long press on a link does not also open it.
 */
final class ContentTouchListener implements View.OnTouchListener {
	// 按下时间
	private long lastPressTime = -1;

	/**
	 * Only DOWN and UP are looked at; every other action passes through without touching the flag
	 * or the stored time.
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();

		// 处理长按与链接点击的冲突
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// 松开指上,错过长按时间
			if (action == MotionEvent.ACTION_UP) {
				// A hold longer than the system long-press timeout counts as a long press, not a
				// link tap.
				if (System.currentTimeMillis() - lastPressTime > ViewConfiguration.getLongPressTimeout()) {
					LinkHighlighter.disableLinkClick = true;
				}
			}
			// 按下指上,记录时间
			else if (action == MotionEvent.ACTION_DOWN) {
				// Each new press clears the flag, so only the press just ended can block its link.
				LinkHighlighter.disableLinkClick = false;
				lastPressTime = System.currentTimeMillis();
			}
		}

		// Returning false leaves the event unconsumed, so the view's own long-press and link
		// handling still run.
		return false;
	}
}
