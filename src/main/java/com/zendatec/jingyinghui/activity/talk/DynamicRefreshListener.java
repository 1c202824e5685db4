/*
 * Pull-down refresh: resets pageNo to 1 before loading, so loadDynamicList starts again from the
 * first page.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.ui.PullToRefreshListView;

final class DynamicRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private UserDynamicActivity activity;
	
	DynamicRefreshListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 刷新触发
	@Override
	public void onRefresh() {
		activity.pageNo = 1;
		activity.loadDynamicList();
	}
}
