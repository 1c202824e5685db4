/*
 * Handles a pull-to-refresh on the dynamics list by writing 1 into the activity's shared pageIndex
 * field, then calling its loadFriendDynamics.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.ui.PullToRefreshListView;

/**
 * Pull-down refresh reloads the feed from page 1.
 */
final class DynamicRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private DynamicActivity activity;

	DynamicRefreshListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.pageIndex = 1;
		activity.loadFriendDynamics();
	}
}
