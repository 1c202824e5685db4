/*
 * Stops parent views from intercepting touches on this view. Returning false still lets the view
 * handle the touch itself.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.MotionEvent;
import android.view.View;

final class ParentDisallowTouchListener implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		view.getParent().requestDisallowInterceptTouchEvent(true);

		return false;
	}
}
