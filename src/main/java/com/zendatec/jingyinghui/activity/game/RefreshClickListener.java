/*
 * Reloads the screen on a refresh request, first the prizes and then the records starting from
 * page 1.
 */
package com.zendatec.jingyinghui.activity.game;

import com.alvotor.callback.RefreshListener;

final class RefreshClickListener implements RefreshListener {
	private GameActivity activity;

	RefreshClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		// 更新奖品和记录
		activity.requestPrizes();
		// recordPage goes back to 1 before requestRecords, so the reload starts at the first page.
		activity.recordPage = 1;
		activity.requestRecords();
	}
}
