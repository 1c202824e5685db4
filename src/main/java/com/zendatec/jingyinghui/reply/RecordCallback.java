/*
 * Receives the recorder's state changes for one recording started by StartRecordRunnable. onPlay
 * opens the record panel, resets the timer, and starts volume polling and the timer thread.
 * onPause and onStop end a recording in progress through finishRecording; onPause keeps the clip
 * for upload when sendOnRelease is set, while onStop discards it.
 */
package com.zendatec.jingyinghui.reply;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.PlaybackCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class RecordCallback implements PlaybackCallback {
	private StartRecordRunnable task;
	RecordCallback(StartRecordRunnable task) {
		this.task=task;
	}
	
	@Override
	public final void onPause() {
		PublishReplyActivity activity = task.activity;
		// The recordStarted check keeps these calls from ending the same recording twice, since
		// finishRecording clears the flag.
		if(activity.recordStarted)
		{
			JingYingHuiApplication.showToastById(R.string.hint_network_disconnected);
			activity.recordButton.setBackgroundResource(R.drawable.voiceico_button_hover);
			PublishReplyActivity.finishRecording(activity, activity.recordPath);
		}
		
	}

	@Override
	public final void onStop() {
		PublishReplyActivity activity = task.activity;
		if(activity.recordStarted)
		{
			activity.recordButton.setBackgroundResource(R.drawable.voiceico_button_hover);
			activity.sendOnRelease = false;
			// sendOnRelease is cleared first, so finishRecording skips the upload and only
			// re-enables the button.
			PublishReplyActivity.finishRecording(activity, "");
		}
		
	}

	@Override
	public final void onPlay() {
		PublishReplyActivity activity = task.activity;
        activity.recordPanel.setVisibility(View.VISIBLE);
		activity.recordLayout.findViewById(R.id.recording_hint).setVisibility(View.GONE);
        activity.recordLayout.findViewById(R.id.recording_hint_cancel).setVisibility(View.VISIBLE);
        // Volume polling starts 200 ms after recording begins and then reschedules itself until it
        // is removed.
        activity.uiHandler.postDelayed(activity.volumeTask, 200);
        Message mainMessage = activity.messageHandler.obtainMessage();
        mainMessage.what = 8;
        mainMessage.obj = "00 : 00";
        activity.messageHandler.sendMessage(mainMessage);
        activity. minutes = 0;
        activity.seconds = 0;
		PublishReplyActivity.markRecordStarted(activity);
		activity.sendOnRelease = true;
		activity.recordStartTime = System.currentTimeMillis() / 1000;
		activity.isRecording=true;
		PublishReplyActivity.startTimerThread(activity);
	}

}
