/*
 * Clicking this view marks photo slot 4 as the target on the activity, then opens the image source
 * dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyStepFourAltListener implements View.OnClickListener {

	private ApplyAssistantActivity applyAssistantActivity;

	ApplyStepFourAltListener(ApplyAssistantActivity applyAssistantActivity) {
		this.applyAssistantActivity = applyAssistantActivity;

	}

	@Override
	public final void onClick(View view) {
		this.applyAssistantActivity.pendingPhotoSlot = 4;
		this.applyAssistantActivity.showOptionDialog();
	}
}
