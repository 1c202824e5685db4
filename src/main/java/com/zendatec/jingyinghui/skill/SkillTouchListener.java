/*
 * On any touch of the attached view, clears the selected category and hides the sub-list
 * container.
 */
package com.zendatec.jingyinghui.skill;

import android.view.MotionEvent;
import android.view.View;

final class SkillTouchListener implements View.OnTouchListener {

	private SkillActivity activity;
	
	SkillTouchListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.resetSelectedCategory();
		activity.subListContainer.setVisibility(View.GONE);
		// Returning true consumes every touch event, so the touch goes no further than this view.
		return true;
	}
}
