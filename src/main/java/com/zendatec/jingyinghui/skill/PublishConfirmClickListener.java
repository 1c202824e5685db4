package com.zendatec.jingyinghui.skill;

import android.view.View;

/**
 * The confirm button checks the whole form and uploads it.
 */
final class PublishConfirmClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;

	PublishConfirmClickListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// All checks and the upload happen in the activity; this only forwards the tap.
		this.activity.validateAndUpload();
	}
}
