/*
 * Calls loadAssistants each time the refresh control is clicked; unlike the pull listener, it does
 * not check whether a load is running.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.callback.RefreshListener;

final class AssistantListRefreshListener implements RefreshListener {
	private AssistantListActivity activity;
	
	AssistantListRefreshListener(AssistantListActivity activity) {
		this.activity = activity;
	}

    @Override
    public void OnClickRefresh() {
        activity.loadAssistants();
    }

}
