/*
 * Handles a click by setting the apply activity's pending photo slot to 1 and then opening its
 * option dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
	private ApplyAssistantActivity activity;
	ApplyClickListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Set first, so the slot already holds 1 when showOptionDialog runs.
		activity.pendingPhotoSlot = 1;
		activity.showOptionDialog();
	}
}
