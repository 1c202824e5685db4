/*
 * On any touch of its view, shows the keyboard, waits 200 ms, hides panelView and resets the emoji
 * toggle's background. Returning false leaves the touch to the view's own handling.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class VoiceStopTouchListener implements View.OnTouchListener {
	private MessageListActivity activity;
	
	VoiceStopTouchListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.showKeyboard();
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.activity.panelView.setVisibility(View.GONE);
		this.activity.emojiToggle.setBackgroundResource(R.drawable.talk_input_emoji_bg);
		return false;
	}
}
