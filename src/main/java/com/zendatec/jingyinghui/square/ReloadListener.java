/*
 * Retry callback that reloads the detail activity's data for the activity's current infoId.
 */
package com.zendatec.jingyinghui.square;

final class ReloadListener implements com.alvotor.callback.RefreshListener {
	private MySquareDetailActivity activity;

	ReloadListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		activity.loadDetail(activity.infoId);
	}
}
