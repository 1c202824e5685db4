/*
 * A click sets photo slot 2 on the activity, then opens the image source dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyStepTwoListener implements View.OnClickListener {
	private ApplyAssistantActivity activity;

	ApplyStepTwoListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pendingPhotoSlot = 2;
		this.activity.showOptionDialog();
	}
}
