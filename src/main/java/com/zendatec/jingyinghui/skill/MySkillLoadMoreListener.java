/*
 * Loads the next page of the my-skill list when the list asks for more, unless a load is already
 * running.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.ui.PullToRefreshListView;

final class MySkillLoadMoreListener implements PullToRefreshListView.OnLoadListener {
	private MySkillActivity activity;
	
	MySkillLoadMoreListener(MySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		if (!activity.listView.isLoading()) {
			activity.loadPage();
		}
	}
}
