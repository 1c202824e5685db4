/*
 * Click listener that switches the owning AssistantListActivity to option 1 through selectOption,
 * whatever view was clicked.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class AssistantFirstTabListener implements View.OnClickListener {

	private AssistantListActivity activity;

	AssistantFirstTabListener(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectOption(1);
	}

}
