/*
 * Opens DictionaryActivity for the publishing activity and passes "skill_type_radio" as the "type"
 * extra. The choice comes back to that activity's onActivityResult with request code 1.
 */
package com.zendatec.jingyinghui.skill;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.DictionaryActivity;

final class DictionaryClickListener implements View.OnClickListener {

	private PublishSkillActivity activity;
	
	DictionaryClickListener(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity,
				DictionaryActivity.class);
		intent.putExtra("type", "skill_type_radio");
		this.activity.startActivityForResult(intent, 1);
	}
}
