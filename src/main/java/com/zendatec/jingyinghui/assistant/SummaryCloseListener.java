/*
 * Close button handler for AssistantSummaryActivity that hides the keyboard through the activity's
 * static helper, then finishes the activity without setting a result.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SummaryCloseListener implements View.OnClickListener {

	private AssistantSummaryActivity activity;

	SummaryCloseListener(AssistantSummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AssistantSummaryActivity.hideKeyboard(activity);
		activity.finish();
	}

}
