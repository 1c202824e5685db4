/*
 * On pull to refresh, resets recordPage to 1 and requests records again; unlike
 * RefreshClickListener, it leaves the prize list alone.
 */
package com.zendatec.jingyinghui.activity.game;

import com.alvotor.ui.PullToRefreshListView;

final class RefreshTriggerListener implements PullToRefreshListView.OnRefreshListener {
	private GameActivity activity;

	RefreshTriggerListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.recordPage = 1;
		activity.requestRecords();
	}
}
