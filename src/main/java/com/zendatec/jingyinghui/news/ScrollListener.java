/*
 * Starts loading another page when the list reaches its top.
 */
package com.zendatec.jingyinghui.news;

import android.os.Handler;
import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {

	NewsActivity activity;

	ScrollListener(NewsActivity newsActivity) {
		activity = newsActivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the header row. setLoading(true) goes first, so later scroll events don't
		// queue another load during the 500 ms delay.
		if (firstVisibleItem == 0 && !activity.idle&&activity.hasMore) {// 只有在滚动到第一个的时候才执行，且当前不处于刷新处理中
			activity.setLoading(true);
			new Handler().postDelayed(new RefreshRunnable(this), 500); 
		}
	}
}
