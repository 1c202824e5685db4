package com.zendatec.jingyinghui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Consumes every touch so that nothing else handles it.
 */
final class ConsumeTouchListener2 implements OnTouchListener {
	ConsumeTouchListener2() {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
