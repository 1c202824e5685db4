/*
 * Checks whether a scroll view is still moving. If the scroll offset changed since the last check,
 * it records the new value and posts updateTask again after 100 ms; once two checks agree, nothing
 * more is posted.
 */
package com.zendatec.jingyinghui.widget;

final class ScrollStateChecker implements Runnable {
	private ScrollViewX scrollView;
	
	ScrollStateChecker(ScrollViewX scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run() {
        int scrollY = scrollView.getScrollY();
        if (scrollView.scrollOffset != scrollY) {
        	scrollView.scrollOffset = scrollView.getScrollY();
        	scrollView.postDelayed(scrollView.updateTask, 100);
        }
	}
}
