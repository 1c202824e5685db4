/*
 * Selects category tab 0 on SkillActivity when tapped; SkillFirstTabClickListener selects tab 1.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class SkillTabClickListener implements View.OnClickListener {

	private SkillActivity activity;
	
	SkillTabClickListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectCategory(0);
	}
}
