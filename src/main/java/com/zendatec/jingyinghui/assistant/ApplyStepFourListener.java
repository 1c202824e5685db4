/*
 * A click stores photo slot 4 on the activity before opening the image source dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyStepFourListener implements View.OnClickListener {
	private ApplyAssistantActivity applyAssistantActivity;


	ApplyStepFourListener(ApplyAssistantActivity applyAssistantActivity) {
		this.applyAssistantActivity = applyAssistantActivity;

	}

	@Override
	public final void onClick(View view) {
		this.applyAssistantActivity.pendingPhotoSlot = 4;
		this.applyAssistantActivity.showOptionDialog();
	}
}
