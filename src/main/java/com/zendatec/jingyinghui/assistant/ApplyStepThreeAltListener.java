/*
 * Clicking this view marks photo slot 3 as the target on the activity, then opens the image source
 * dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyStepThreeAltListener implements View.OnClickListener {
	private ApplyAssistantActivity applyAssistantActivity;

	ApplyStepThreeAltListener(ApplyAssistantActivity applyAssistantActivity) {
		this.applyAssistantActivity = applyAssistantActivity;

	}

	@Override
	public final void onClick(View view) {
		this.applyAssistantActivity.pendingPhotoSlot = 3;
		this.applyAssistantActivity.showOptionDialog();
	}
}
