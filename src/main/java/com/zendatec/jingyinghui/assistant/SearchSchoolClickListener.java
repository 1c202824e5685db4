/*
 * Opens the dictionary screen for the school2 list with is_all 1 and waits for its result under
 * request code 8.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class SearchSchoolClickListener implements View.OnClickListener {
	private SearchAssistantActivity activity;
	SearchSchoolClickListener(SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// to dictionary activity
		Intent it = new Intent(activity, DictionaryActivity.class);
		it.putExtra("type", "school2");
		it.putExtra("is_all", 1);
		// Code 8 keeps this result apart from the region pick, which uses 7.
		activity.startActivityForResult(it, 8);
	}
}
