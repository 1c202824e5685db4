/*
 * Reloads the skill list from page 1 on pull-to-refresh, so the results replace the list instead
 * of being appended.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.ui.PullToRefreshListView;

final class SkillRefreshListener implements PullToRefreshListView.OnRefreshListener {

	private SkillActivity activity;
	
	SkillRefreshListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.pageNumber = 1;
		activity.loadSkills();
	}
}
