/*
 * Starts recording into recordPath with a new RecordCallback as listener; it is posted 200 ms
 * after the record button is pressed.
 */
package com.zendatec.jingyinghui.reply;

import com.alvotor.media.AudioRecorder;

final class StartRecordRunnable implements Runnable {
	StartRecordRunnable(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	PublishReplyActivity activity;
	
	@Override
	public final void run() {
		AudioRecorder.getInstance().setListener(new RecordCallback(this)).startRecording(activity.recordPath);
		
	}
}
