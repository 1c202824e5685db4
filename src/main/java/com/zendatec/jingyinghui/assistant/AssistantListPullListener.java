/*
 * Loads more assistants when the pull-to-refresh list asks, unless a load is already running.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.ui.PullToRefreshListView;

final class AssistantListPullListener implements PullToRefreshListView.OnLoadListener {
	private AssistantListActivity activity;
	
	AssistantListPullListener(AssistantListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onLoad() {
        // A pull that arrives while resultList reports loading is dropped, so loadAssistants is
        // not started twice at once.
        if (!this.activity.resultList.isLoading()) {
            this.activity.loadAssistants();
        }
    }

}
