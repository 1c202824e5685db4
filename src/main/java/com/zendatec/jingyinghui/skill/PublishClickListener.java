/*
 * Opens the publish-skill screen with request code 100, so its result comes back to SkillActivity
 * under that code.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

final class PublishClickListener implements View.OnClickListener {

	private SkillActivity activity;
	
	PublishClickListener(SkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,PublishSkillActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
