/*
 * Touch handler that hides the fragment's overlay on any touch, whether down, move or up.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class MeOverlayHideTouchListener implements View.OnTouchListener {
	private MeFragment fragment;
	
	MeOverlayHideTouchListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		fragment.overlayLayout.setVisibility(View.GONE);
		// Returning true consumes the event, so this view handles the touch itself.
		return true;
	}
}
