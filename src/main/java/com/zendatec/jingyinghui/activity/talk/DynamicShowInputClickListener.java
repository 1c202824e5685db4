/*
 * Switches the input area to reply mode: shows the voice bar, hides the emoji bar, makes the text
 * box focusable, then calls showReplyInput.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DynamicShowInputClickListener implements View.OnClickListener {
	private UserDynamicActivity activity;

	DynamicShowInputClickListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.voiceBar.setVisibility(View.VISIBLE);
		activity.emojiBar.setVisibility(View.GONE);

		activity.inputEdit.setFocusable(true);

		activity.showReplyInput();
	}
}
