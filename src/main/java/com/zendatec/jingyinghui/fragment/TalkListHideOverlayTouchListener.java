/*
 * Touch handler that hides the talk list's overlay on any touch and returns true, so this view
 * consumes the touch.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TalkListHideOverlayTouchListener implements View.OnTouchListener {
	private TalkListFragment fragment;
	
	TalkListHideOverlayTouchListener(TalkListFragment fragment) {
		this.fragment = fragment;
	}
	
	public final boolean onTouch(View view, MotionEvent event) {
		fragment.overlayLayout.setVisibility(View.GONE);
		return true;
	}
}
