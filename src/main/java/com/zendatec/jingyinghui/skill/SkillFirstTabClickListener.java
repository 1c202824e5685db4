/*
 * Selects category tab 1 on SkillActivity when tapped; SkillTabClickListener selects tab 0.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class SkillFirstTabClickListener implements View.OnClickListener {

	private SkillActivity activity;
	
	SkillFirstTabClickListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.selectCategory(1);
	}
}
