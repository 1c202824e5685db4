/*
 * Opens the publish-skill screen for a result, which comes back to MySkillActivity under request
 * code 100.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

final class MySkillPublishListener implements View.OnClickListener {
	private MySkillActivity activity;
	
	MySkillPublishListener(MySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, PublishSkillActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
