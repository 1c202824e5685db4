/*
 * Registers a new MessageVoiceCallback on the shared AudioRecorder, then starts recording to the
 * activity's recordPath. The callback reaches the activity through this runnable's package-visible
 * field.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.PlaybackCallback;
import com.alvotor.media.AudioRecorder;

final class MessageVoiceRunnable implements Runnable {
	MessageListActivity activity;
	
	MessageVoiceRunnable(MessageListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		PlaybackCallback callback = new MessageVoiceCallback(this);
		AudioRecorder.getInstance().setListener(callback).startRecording(this.activity.recordPath);
	}
}
