/*
 * Closes the skill screen when its back control is tapped, which returns to the previous screen.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class SkillBackClickListener implements View.OnClickListener {

	private SkillActivity activity;
	
	SkillBackClickListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
