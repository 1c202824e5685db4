/*
 * Opens the owner's profile screen, passing custId, once the skill details have loaded it; earlier
 * clicks are ignored.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.UserDetailActivity;

final class SkillDetailUserListener implements View.OnClickListener {
	private SkillDetailActivity activity;
	
	SkillDetailUserListener(SkillDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.custId)) {
			Intent intent = new Intent(activity, UserDetailActivity.class);
			intent.putExtra("custId", activity.custId);
			activity.startActivity(intent);
		}
	}
}
