/*
 * Posted by ScrollListener; after its delay it loads the next page through the listener's
 * activity.
 */
package com.zendatec.jingyinghui.news;

final class RefreshRunnable implements Runnable {
	
	private ScrollListener scrollListener;

	RefreshRunnable(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public final void run() {
		scrollListener.activity.loadNews();
	}
}
