package com.zendatec.jingyinghui.skill;

import com.alvotor.callback.RefreshListener;

/**
 * Retry hook for the skill list: clicking refresh asks the activity to load the current page
 * again.
 */
final class SkillRefreshListener2 implements RefreshListener {

	private MySkillActivity activity;

	SkillRefreshListener2(MySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		this.activity.loadPage();
	}
}
