/*
 * Closes the search screen without setting a result here, unlike the confirm button, which returns
 * the conditions.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SearchAssistantFinishClickListener implements View.OnClickListener {

	private SearchAssistantActivity activity;
	SearchAssistantFinishClickListener(final SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}

}
