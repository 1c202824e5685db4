/*
 * Clears the chosen region. It empties and hides the region label, hides its clear icon and resets
 * regionCode to "0".
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SearchAssistantClearRegionClickListener implements View.OnClickListener {

	private SearchAssistantActivity activity;
	SearchAssistantClearRegionClickListener(final SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.dictionaryOneView.setText("");
		this.activity.dictionaryOneView.setVisibility(View.GONE);
		this.activity.clearDictionaryOneIcon.setVisibility(View.GONE);
		// SearchAssistantConfirmClickListener returns regionCode as the region extra, so "0" is
		// what a cleared region sends.
		this.activity.searchCondition.regionCode = "0";
	}

}
