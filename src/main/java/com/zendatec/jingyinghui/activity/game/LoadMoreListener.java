/*
 * Calls requestRecords when the list asks to load more, but skips the call while recordList
 * reports that a load is already running.
 */
package com.zendatec.jingyinghui.activity.game;

import com.alvotor.ui.PullToRefreshListView;

final class LoadMoreListener implements PullToRefreshListView.OnLoadListener {
	private GameActivity activity;

	LoadMoreListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		if (!activity.recordList.isLoading())
			activity.requestRecords();
	}
}
