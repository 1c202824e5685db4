/*
 * Stops the owning ChatMessageAdapter's voice playback on any touch of the view. It returns false,
 * so the touch is not consumed and still reaches the view's click handling.
 */
package com.zendatec.jingyinghui.adapter;

import android.view.MotionEvent;
import android.view.View;

final class AttachmentTouchListener implements View.OnTouchListener {
	private ChatMessageAdapter owner;

	AttachmentTouchListener(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		owner.stopVoicePlayback();
		return false;
	}
}
