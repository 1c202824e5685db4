/*
 * Closes the my-skill screen when the back control is clicked.
 */
package com.zendatec.jingyinghui.skill;

import android.view.View;

final class MySkillBackListener implements View.OnClickListener {
	private MySkillActivity activity;
	
	MySkillBackListener(MySkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
