/*
 * Calls the activity's loadDictionary each time the refresh callback fires.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.callback.RefreshListener;

final class DictionaryRefreshListener implements RefreshListener {
	private DictionaryActivity activity;
	
	DictionaryRefreshListener(DictionaryActivity activity) {
		this.activity = activity;
	}

    @Override
    public void OnClickRefresh() {
        activity.loadDictionary();
    }

}
