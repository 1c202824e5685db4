/*
 * Requests the next page of skills when the list asks for more, and skips the call while a load is
 * already in progress.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.ui.PullToRefreshListView;

final class SkillLoadMoreListener implements PullToRefreshListView.OnLoadListener {

	private SkillActivity activity;
	
	SkillLoadMoreListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoad() {
		if(!activity.listView.isLoading()) {
			activity.loadSkills();
		}
	}
}
