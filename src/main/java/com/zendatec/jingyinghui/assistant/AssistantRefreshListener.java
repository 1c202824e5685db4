/*
 * On pull-to-refresh, pageIndex is reset to 1 before loading, so the result callback replaces the
 * list instead of appending to it.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.ui.PullToRefreshListView;

final class AssistantRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private AssistantListActivity activity;
	
	AssistantRefreshListener(AssistantListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		activity.pageIndex = 1;
		activity.loadAssistants();
	}
}
