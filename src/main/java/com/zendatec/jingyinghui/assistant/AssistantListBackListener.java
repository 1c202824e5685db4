/*
 * Click handler that finishes the AssistantListActivity given to its constructor, whichever view
 * it is attached to.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class AssistantListBackListener implements View.OnClickListener {

	private AssistantListActivity activity;

	AssistantListBackListener(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
