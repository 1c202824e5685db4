/*
 * Hides the emoji panel and clears emojiPanelShown on every touch of the reply edit box.
 */
package com.zendatec.jingyinghui.reply;

import android.view.MotionEvent;
import android.view.View;

final class HideEmojiTouchListener implements View.OnTouchListener {
	private PublishReplyActivity activity;
	HideEmojiTouchListener(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
        activity.emojiPanel.setVisibility(View.GONE);
        activity.emojiPanelShown = false;
		// Returning false lets the EditText still handle the touch itself.
		return false;
	}
}
