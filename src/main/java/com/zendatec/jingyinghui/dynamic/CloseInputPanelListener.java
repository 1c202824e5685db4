package com.zendatec.jingyinghui.dynamic;

import android.view.View;

/**
 * Closes the reply input, goes back to the default bar and resets inputFocused.
 */
final class CloseInputPanelListener implements View.OnClickListener {
	private DynamicActivity activity;

	CloseInputPanelListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.inputFocused = false;
		activity.inputPanel.setVisibility(View.GONE);
		activity.recordMask.setVisibility(View.GONE);
		activity.bottomLayout.setVisibility(View.VISIBLE);
		activity.emojiPanel.setVisibility(View.GONE);
		activity.hidePopup();
	}
}
