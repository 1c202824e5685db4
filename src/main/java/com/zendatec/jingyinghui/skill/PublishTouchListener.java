/*
 * Hides the keyboard on any touch and returns false, so the touched view still handles the event
 * as usual.
 */
package com.zendatec.jingyinghui.skill;

import android.view.MotionEvent;
import android.view.View;

final class PublishTouchListener implements View.OnTouchListener {

	private PublishSkillActivity activity;

	PublishTouchListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.hideKeyboard();
		return false;
	}
}
