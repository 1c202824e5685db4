package com.zendatec.jingyinghui.skill;

import android.view.View;

/**
 * Retry resubmits the whole form.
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
