/*
 * A click stores photo slot 3 on the activity before opening the image source dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyStepThreeListener implements View.OnClickListener {
	private ApplyAssistantActivity applyAssistantActivity;

	ApplyStepThreeListener(ApplyAssistantActivity applyAssistantActivity) {
		this.applyAssistantActivity = applyAssistantActivity;

	}

	@Override
	public final void onClick(View view) {
		this.applyAssistantActivity.pendingPhotoSlot = 3;
		this.applyAssistantActivity.showOptionDialog();
	}
}
