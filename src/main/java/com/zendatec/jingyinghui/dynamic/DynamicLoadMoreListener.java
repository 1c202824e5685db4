/*
 * Load-more callback of the pull-to-refresh list that fetches more friend dynamics unless the list
 * already reports loading.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.ui.PullToRefreshListView;

final class DynamicLoadMoreListener implements PullToRefreshListView.OnLoadListener {
	private DynamicActivity activity;

	DynamicLoadMoreListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		if (!activity.listView.isLoading()) {
			activity.loadFriendDynamics();
		}
	}
}
