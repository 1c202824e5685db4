/*
 * Handles recorder events for a voice message, reaching MessageListActivity through the
 * MessageVoiceRunnable that started the recording. onPlay shows the recording overlay, resets the
 * time text and sets the recording flags. onStop and onPause end the recording only while
 * voiceInProgress is set. onPause also shows an error toast and passes recordPath, whereas onStop
 * passes an empty path and clears recordSending.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.PlaybackCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class MessageVoiceCallback implements PlaybackCallback {
	private MessageVoiceRunnable runnable;
	
	MessageVoiceCallback(MessageVoiceRunnable runnable) {
		super();
		this.runnable = runnable;
	}
	
	@Override
	public final void onStop() {
		if (this.runnable.activity.voiceInProgress) {
			this.runnable.activity.recordButton.setBackgroundResource(R.drawable.talk_input_voice_bg);
			this.runnable.activity.recordSending = false;
			this.runnable.activity.stopRecording("");
		}
	}
	
	@Override
	public final void onPlay() {
		this.runnable.activity.recordingLayout.setVisibility(View.VISIBLE);
		this.runnable.activity.recordingLayout.findViewById(R.id.recording_cancel_help).setVisibility(View.GONE);
		this.runnable.activity.recordingLayout.findViewById(R.id.recording_progress_bar).setVisibility(View.VISIBLE);
		// hideVoiceTask runs 200 ms later on voiceHandler. VoiceTouchListener removes it again on
		// press and on release.
		this.runnable.activity.voiceHandler.postDelayed(this.runnable.activity.hideVoiceTask, 200);
		Message message = this.runnable.activity.uiHandler.obtainMessage();
		message.what = 8;
		// Message type 8 hands uiHandler the zeroed elapsed-time text "00 : 00".
		message.obj = "00 : 00";
		this.runnable.activity.uiHandler.sendMessage(message);
		this.runnable.activity.firstVisibleIndex = 0;
		this.runnable.activity.lastVisibleIndex = 0;
		this.runnable.activity.markVoiceInProgress();
		this.runnable.activity.recordSending = true;
		// The start time is kept in whole seconds.
		this.runnable.activity.recordStartTime = System.currentTimeMillis()/1000;
		this.runnable.activity.loadingFlag = true;
		this.runnable.activity.runMessageTask();
	}
	
	@Override
	public final void onPause() {
		if (this.runnable.activity.voiceInProgress) {
			JingYingHuiApplication.showToastById(R.string.talk_record_error);
			this.runnable.activity.recordButton.setBackgroundResource(R.drawable.talk_input_voice_bg);
			this.runnable.activity.stopRecording(this.runnable.activity.recordPath);
		}
	}
}
