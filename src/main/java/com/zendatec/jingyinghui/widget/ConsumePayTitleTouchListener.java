/*
 * Consumes every touch on its view by returning true, so neither the view nor its parents handle
 * it.
 */
package com.zendatec.jingyinghui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ConsumePayTitleTouchListener implements OnTouchListener {
	ConsumePayTitleTouchListener() {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
