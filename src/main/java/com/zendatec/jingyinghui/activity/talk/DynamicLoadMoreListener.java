/*
 * Pull-up load more: fetches the next batch of the list only when the list view is not already
 * loading, so requests do not overlap.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.ui.PullToRefreshListView;

final class DynamicLoadMoreListener implements PullToRefreshListView.OnLoadListener {
	private UserDynamicActivity activity;
	
	DynamicLoadMoreListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 加载更多触发
	@Override
	public void onLoad() {
		if (!activity.listView.isLoading()) {
			activity.loadDynamicList();
		}
	}
}
