/*
 * Clicking this view marks photo slot 2 as the target on the activity, then opens the image source
 * dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyStepTwoAltListener implements View.OnClickListener {

	private ApplyAssistantActivity applyAssistantActivity;


	ApplyStepTwoAltListener(ApplyAssistantActivity applyAssistantActivity) {
		this.applyAssistantActivity = applyAssistantActivity;

	}

	@Override
	public final void onClick(View view) {
		this.applyAssistantActivity.pendingPhotoSlot = 2;
		this.applyAssistantActivity.showOptionDialog();
	}
}
