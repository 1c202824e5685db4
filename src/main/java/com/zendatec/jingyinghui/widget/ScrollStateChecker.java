package com.zendatec.jingyinghui.widget;

final class ScrollStateChecker implements Runnable {
	private ScrollViewX scrollView;
	
	ScrollStateChecker(ScrollViewX scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run() {
        int scrollY = scrollView.getScrollY();
        // Polls every 100ms until the scroll position stops changing between two checks.
        if (scrollView.lastScrollY == scrollY) {
        	ScrollViewX.access$4400();
        } else {
        	ScrollViewX.access$4400();
        	scrollView.lastScrollY = scrollView.getScrollY();
        	scrollView.postDelayed(scrollView.scrollCheckTask, 100);
        }
	}
}
