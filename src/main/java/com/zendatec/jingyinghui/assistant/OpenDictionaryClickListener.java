/*
 * Opens DictionaryActivity with type "region3". Request code 7 sends the returned province, city
 * and district list to ApplyAssistantActivity's onActivityResult.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class OpenDictionaryClickListener implements View.OnClickListener {
	private ApplyAssistantActivity activity;
	
	OpenDictionaryClickListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DictionaryActivity.class);
		intent.putExtra("type", "region3");
		activity.startActivityForResult(intent, 7);
	}
}
