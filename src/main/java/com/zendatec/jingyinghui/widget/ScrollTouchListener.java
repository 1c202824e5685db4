/*
 * When the finger lifts, records the current scroll offset and posts the view's update task 100 ms
 * later, to start checking when scrolling stops.
 */
package com.zendatec.jingyinghui.widget;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	private ScrollViewX scrollView;
	
	ScrollTouchListener(ScrollViewX scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 松手时启动滚动状态检查
        	scrollView.scrollOffset = scrollView.getScrollY();
        	scrollView.postDelayed(scrollView.updateTask, 100);
        }

		// Returning false leaves the event to the scroll view's own touch handling, so scrolling
		// still works.
		return false;
	}
}
