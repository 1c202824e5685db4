/*
 * Retry hook for the skill list: clicking refresh makes MySkillActivity run loadPage again.
 */
package com.zendatec.jingyinghui.skill;

import com.alvotor.callback.RefreshListener;

final class MySkillRetryListener implements RefreshListener {

	private MySkillActivity activity;

	MySkillRetryListener(MySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnClickRefresh() {
		this.activity.loadPage();
	}
}
