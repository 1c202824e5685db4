/*
 * Retries loading skills when the loading view's retry is tapped, using the current page number.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.callback.RefreshListener;

final class SkillRetryListener implements RefreshListener {

	private SkillActivity activity;
	
	SkillRetryListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void OnClickRefresh() {
		activity.loadSkills();
	}
}
