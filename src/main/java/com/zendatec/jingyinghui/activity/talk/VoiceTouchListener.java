/*
 * Drives press-to-talk recording from touches on the record button. A press deletes the old file
 * at recordPath, records the button's bounds and schedules recordTickTask after 200 ms. While the
 * recording overlay shows, moving outside those bounds clears recordSending and shows the cancel
 * hint, and moving back sets it again. Release or cancel removes the pending tasks and disables
 * the button, then stops the recording if one is in progress, otherwise re-enables the button.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class VoiceTouchListener implements View.OnTouchListener {
	private MessageListActivity activity;
	
	VoiceTouchListener(MessageListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View recordButton, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			MessageListActivity.deleteLocalFile(this.activity.recordPath);
			// The bounds are in parent coordinates, so move checks add the button's left and top
			// to the event's local x and y. For example, with the button at left 100, top 500, a
			// touch at (10, 20) becomes (110, 520).
			this.activity.visibleRect = new Rect(recordButton.getLeft(), recordButton.getTop(), recordButton.getRight(), recordButton.getBottom());
			this.activity.recordButton.setBackgroundResource(R.drawable.talk_input_voice_bg);
			this.activity.loadingFlag = false;
			this.activity.voiceHandler.removeCallbacks(this.activity.hideVoiceTask);
			this.activity.tickHandler.removeCallbacks(this.activity.recordTickTask);
			this.activity.tickHandler.postDelayed(this.activity.recordTickTask, 200);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			
			// Moves are only checked once the overlay is visible, which
			// MessageVoiceCallback.onPlay sets.
			if (this.activity.recordingLayout.getVisibility() == View.VISIBLE) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int offsetX = recordButton.getLeft() + x;
				int offsetY = recordButton.getTop() + y;
				if (!this.activity.visibleRect.contains(offsetX, offsetY)) {
					this.activity.recordSending = false;
					this.activity.recordingLayout.findViewById(R.id.recording_cancel_help).setVisibility(View.VISIBLE);
					this.activity.recordingLayout.findViewById(R.id.recording_progress_bar).setVisibility(View.GONE);
					this.activity.recordButton.setBackgroundResource(R.drawable.talk_input_voice_bg);
				} else {
					this.activity.recordSending = true;
					this.activity.recordingLayout.findViewById(R.id.recording_cancel_help).setVisibility(View.GONE);
					this.activity.recordingLayout.findViewById(R.id.recording_progress_bar).setVisibility(View.VISIBLE);
					this.activity.recordButton.setBackgroundResource(R.drawable.talk_input_voice_bg);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture stops the recording and discards it.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				this.activity.recordSending = false;
			}
			this.activity.loadingFlag = false;
			this.activity.voiceHandler.removeCallbacks(this.activity.hideVoiceTask);
			this.activity.tickHandler.removeCallbacks(this.activity.recordTickTask);
			// Only the branch with no recording in progress re-enables the button here. When
			// stopRecording runs, the button stays disabled.
			this.activity.recordButton.setEnabled(false);
			this.activity.recordButton.setBackgroundResource(R.drawable.talk_input_voice_bg);
			if (this.activity.voiceInProgress) {
				this.activity.stopRecording(this.activity.recordPath);
			} else {
				this.activity.recordButton.setEnabled(true);
			}
		}
		// Returning false leaves the event to the button's default handling.
		return false;
	}
}
