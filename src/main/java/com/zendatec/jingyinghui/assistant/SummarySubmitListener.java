/*
 * Submit button handler that reads summaryInput and passes its text to submitSummary, doing
 * nothing when the text is empty.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.TextUtils;
import android.view.View;

final class SummarySubmitListener implements View.OnClickListener {

	private AssistantSummaryActivity activity;

	SummarySubmitListener(AssistantSummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String summary = activity.summaryInput.getText().toString();
		// Only an empty string is rejected; whitespace-only text such as " " is still submitted.
		if (TextUtils.isEmpty(summary)) {
			return;
		}
		AssistantSummaryActivity.submitSummary(activity, summary);
	}

}
