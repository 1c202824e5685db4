package com.zendatec.jingyinghui.skill;

import android.view.View;

/**
 * The confirm button checks the whole form and uploads it.
 */
final class PublishRetryClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;

	PublishRetryClickListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.validateAndUpload();
	}
}
