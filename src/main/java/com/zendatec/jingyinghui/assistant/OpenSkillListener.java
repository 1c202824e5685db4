package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.skill.MySkillActivity;

final class OpenSkillListener implements View.OnClickListener {
	private MyAssistantActivity activity;

	OpenSkillListener(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the skill page without passing any extras.
		Intent intent = new Intent(activity, MySkillActivity.class);
		activity.startActivity(intent);
	}
}
