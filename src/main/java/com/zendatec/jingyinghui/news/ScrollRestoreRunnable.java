/*
 * Runs 500 ms after a page is prepended; it restores the earlier first item's offset and ends
 * loading.
 */
package com.zendatec.jingyinghui.news;

final class ScrollRestoreRunnable implements Runnable {
	private final int position;
	
	private NewsActivity activity;
	private final int count;
	private final int top;

	ScrollRestoreRunnable(NewsActivity newsActivity,int pos, int newCount, int top) {
		activity = newsActivity;
		position = pos;
		count = newCount;
		this.top = top;
	}

	@Override
	public final void run() {
		// Example: from position 0 with 3 new rows, the selection goes to 4, which is the old
		// first item below the header.
		activity.listView.setSelectionFromTop(position+count+1, top);
		activity.listView.setLayoutBlocked(false);
		activity.idle = false;
		activity.setLoading(false);
	}
}
