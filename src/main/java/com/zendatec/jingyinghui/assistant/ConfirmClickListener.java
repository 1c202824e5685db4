/*
 * Keeps the activity it was built with and, on each click of any view, passes it to the static
 * submit helper.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

/**
 * Sends a click on to the activity's validateAndSubmit.
 */
final class ConfirmClickListener implements View.OnClickListener {

	private ApplyAssistantActivity activity;
	
	ConfirmClickListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ApplyAssistantActivity.validateAndSubmit(activity);
	}
	
}
