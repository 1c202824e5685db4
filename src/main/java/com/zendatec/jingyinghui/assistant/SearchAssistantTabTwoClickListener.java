/*
 * Selects tab 2 on the search screen; the view changes happen in setTabSelected.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SearchAssistantTabTwoClickListener implements View.OnClickListener {

	private SearchAssistantActivity activity;
	SearchAssistantTabTwoClickListener(final SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.setTabSelected(2);
	}

}
