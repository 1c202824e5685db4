/*
 * Closes the skill detail screen when the back control is clicked.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class SkillDetailBackListener implements View.OnClickListener {
	private SkillDetailActivity activity;
	
	SkillDetailBackListener(SkillDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
