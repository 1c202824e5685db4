/*
 * Closes the apply-assistant screen by finishing its activity whenever the bound view is clicked.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CloseApplyAssistantListener implements View.OnClickListener {

	private ApplyAssistantActivity activity;

	CloseApplyAssistantListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
