/*
 * Clears the chosen school. It empties and hides the school label, hides its clear icon and resets
 * schoolCode to "0".
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SearchAssistantClearSchoolClickListener implements View.OnClickListener {

	private SearchAssistantActivity activity;
	SearchAssistantClearSchoolClickListener(final SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.dictionaryTwoView.setText("");
		this.activity.dictionaryTwoView.setVisibility(View.GONE);
		this.activity.clearDictionaryTwoIcon.setVisibility(View.GONE);
		// SearchAssistantConfirmClickListener returns schoolCode as the school extra, so "0" is
		// what a cleared school sends.
		this.activity.searchCondition.schoolCode = "0";
	}

}
