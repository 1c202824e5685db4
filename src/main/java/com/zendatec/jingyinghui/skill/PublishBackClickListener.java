package com.zendatec.jingyinghui.skill;

import android.view.View;

/**
 * The back button hides the keyboard and closes the screen after a delay.
 */
final class PublishBackClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;

	PublishBackClickListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Any delayed close happens inside hideKeyboardDelayed; this listener makes no other call.
		activity.hideKeyboardDelayed();
	}
}
