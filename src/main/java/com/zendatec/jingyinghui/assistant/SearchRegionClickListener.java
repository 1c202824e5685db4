/*
 * Opens the dictionary screen for the assistant search region list and waits for its result under
 * request code 7.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class SearchRegionClickListener implements View.OnClickListener {
	private SearchAssistantActivity activity;
	SearchRegionClickListener(SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// to dictionary activity
		Intent it = new Intent(activity, DictionaryActivity.class);
		it.putExtra("type", "assistant_search_region");
		// Region sends is_all 0, while the school picker sends 1.
		it.putExtra("is_all", 0);
		activity.startActivityForResult(it, 7);
	}
}
