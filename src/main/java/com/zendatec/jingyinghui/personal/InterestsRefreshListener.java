package com.zendatec.jingyinghui.personal;

import com.alvotor.callback.RefreshListener;

/**
 * callback which will be called when this page needs to refresh the data
 * 
 * 
 */
final class InterestsRefreshListener implements RefreshListener {
	private SelectInterestsActivity activity;

	InterestsRefreshListener(SelectInterestsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reloads the interest dictionary when the loading view offers a refresh after a failure.
	 */
	@Override
	public void OnClickRefresh() {
		// send the interest info request again
		activity.loadInterests();
	}

}
