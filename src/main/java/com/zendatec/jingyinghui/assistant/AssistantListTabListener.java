/*
 * On click, selects option 3 on the given AssistantListActivity, then shows its empty layout and
 * hides its option list through the activity's fields.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class AssistantListTabListener implements View.OnClickListener {

	private AssistantListActivity activity;

	AssistantListTabListener(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.selectOption(3);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.optionList.setVisibility(View.GONE);
	}
}
