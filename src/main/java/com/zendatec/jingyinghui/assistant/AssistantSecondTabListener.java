/*
 * Click listener that switches the owning AssistantListActivity to option 2 through selectOption,
 * whatever view was clicked.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class AssistantSecondTabListener implements View.OnClickListener {

	private AssistantListActivity activity;

	AssistantSecondTabListener(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectOption(2);
	}

}
