/*
 * A Gallery that leaves vertical drags to its parent and takes horizontal ones.
 * onInterceptTouchEvent decides once per gesture from the movement since ACTION_DOWN. onScroll
 * drops the horizontal distance of the first scroll after each down.
 */
package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery水平滚动
 */
public class ZendatecGallery extends Gallery {
	private boolean ignoreNextScroll;
	private float downX;
	private float downY;
	private boolean verticalScroll;

	public ZendatecGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZendatecGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (this.ignoreNextScroll) {
			this.ignoreNextScroll = false;
			// Only the horizontal step is zeroed; distanceY passes through unchanged.
			distanceX = 0;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture resets the state; returning false lets children still receive the
			// down event.
			verticalScroll = false;
			ignoreNextScroll = true;
			downX = event.getX();
			downY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (verticalScroll) {
				return false;
			}
			// Down at (100,100) and a move to (110,130) gives 10 < 30, so the gesture is marked
			// vertical and is never intercepted until the next down. A move to (130,110) is
			// intercepted.
			if ((Math.abs(event.getX() - downX) < Math.abs(event.getY() - downY))) {
				verticalScroll = true;
				return false;
			}
			return true;
		default:
			return super.onInterceptTouchEvent(event);
		}
	}
}
