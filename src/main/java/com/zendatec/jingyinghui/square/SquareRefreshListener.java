/*
 * Refresh hook for the square list: calls requestPage with the activity's current newCount, the
 * same call the load-more footer makes.
 */
package com.zendatec.jingyinghui.square;

import com.alvotor.callback.RefreshListener;

final class SquareRefreshListener implements RefreshListener {
	
	private SquareListActivity activity;

	SquareRefreshListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void OnClickRefresh() {
		SquareListActivity.requestPage(this.activity, this.activity.newCount);
	}
}
