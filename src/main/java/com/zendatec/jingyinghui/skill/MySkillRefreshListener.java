/*
 * On pull-to-refresh, resets the page index to 1 and reloads, so the list starts again from the
 * first page.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.ui.PullToRefreshListView;

final class MySkillRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private MySkillActivity activity;
	
	MySkillRefreshListener(MySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.pageIndex = 1;
		activity.loadPage();
	}
}
