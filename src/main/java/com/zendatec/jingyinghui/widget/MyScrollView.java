/*
 * ScrollView that lets its first child be dragged past either end and springs it back on release.
 * onLayout records the child's laid-out bounds in childRect. dispatchTouchEvent checks on press
 * whether the content is at its top or bottom, then moves the child by half the drag while it is
 * pulled away from that edge. resetPosition restores childRect when the finger lifts or leaves the
 * view. Scroll changes are also passed on as the new vertical position to an optional listener.
 */
package com.zendatec.jingyinghui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private View childView;

	private Rect childRect = new Rect();
	private boolean atTop = false;
	private boolean atBottom = false;
	private boolean moved = false;

	private float touchY;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyScrollView(Context context) {
		super(context);

	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			childView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (childView != null) {
			childRect.set(childView.getLeft(), childView.getTop(),
					childView.getRight(), childView.getBottom());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (childView == null) {
			return super.dispatchTouchEvent(ev);
		} else {
			// A touch at or past the top or bottom edge restores the child if it was moved, and is
			// consumed without reaching ScrollView.
			if (ev.getY() >= getHeight() || ev.getY() <= 0) {
				if (moved) {
					resetPosition();
				}
			} else {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
					resetPosition();
					break;
				case MotionEvent.ACTION_DOWN:
					atTop = isAtTop();
					atBottom = isAtBottom();
					touchY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE: {
					if (atTop || atBottom) {
						int y = (int) (ev.getY() - touchY);

						// Only a drag away from the reached edge stretches, halved: pulling 80 px
						// down at the top moves the child 40 px; when the content fits, both flags
						// are true and either direction stretches.
						if ((atTop && y > 0) || (atBottom && y < 0)
								|| (atBottom && atTop)) {
							y = (int) (y * 0.5f);
							childView.layout(childRect.left, childRect.top + y,
									childRect.right, childRect.bottom + y);
							moved = true;
						}
					} else {
						// Not at an edge yet, so keep re-sampling; the stretch distance then
						// counts from where the edge was reached.
						touchY = ev.getY();
						atTop = isAtTop();
						atBottom = isAtBottom();
					}
					break;
				}

				default:
					break;
				}

				return super.dispatchTouchEvent(ev);
			}
		}

		return true;
	}

	private void resetPosition() {
		if (moved) {
			TranslateAnimation anim = new TranslateAnimation(0, 0,
					childView.getTop(), childRect.top);
			anim.setDuration(300);

			childView.startAnimation(anim);
			childView.layout(childRect.left, childRect.top, childRect.right,
					childRect.bottom);

			atTop = false;
			atBottom = false;
			moved = false;
		}
	}

	private boolean isAtTop() {
		// Also true when the content is shorter than the viewport plus scroll, e.g. an 800 px
		// child in a 1000 px view, which makes both checks true.
		return getScrollY() == 0
				|| childView.getHeight() < getHeight() + getScrollY();
	}

	private boolean isAtBottom() {
		return childView.getHeight() <= getHeight() + getScrollY();
	}

	private OnScrollChangedListener scrollListener = null;

	public final void setOnScrollListener(OnScrollChangedListener l) {
		scrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(t);
		}
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged(int scrollY);
	}
}
