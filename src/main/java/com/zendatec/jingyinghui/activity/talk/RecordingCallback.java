/*
 * Drives the record panel of UserDynamicActivity, which it reaches through the owning
 * RecordDelayRunnable. onPlay opens the panel, shows the send layout, starts the timer, resets the
 * elapsed display and touch counters, and starts the record thread. onStop and onPause act only
 * when recordCancelled is set: both restore the send button background, and onPause also warns
 * that recording was interrupted.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.PlaybackCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class RecordingCallback implements PlaybackCallback {
    private RecordDelayRunnable owner;

    RecordingCallback(RecordDelayRunnable runnable) {
        this.owner = runnable;
    }

    @Override // com.alvotor.callback.PlaybackCallback
    public final void onStop() {
        if (this.owner.activity.recordCancelled) {
            this.owner.activity.sendButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
            this.owner.activity.recordSending = false;
            // An empty path is passed here, while onPause passes recordFilePath.
            UserDynamicActivity.stopRecording(this.owner.activity, "");
        }
    }

    @Override // com.alvotor.callback.PlaybackCallback
    public final void onPause() {
        if (this.owner.activity.recordCancelled) {
            JingYingHuiApplication.showToastById(R.string.record_interrupted);
            this.owner.activity.sendButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
            UserDynamicActivity.stopRecording(this.owner.activity, this.owner.activity.recordFilePath);
        }
    }

    @Override // com.alvotor.callback.PlaybackCallback
    public final void onPlay() {
        this.owner.activity.recordPanel.setVisibility(0);
        this.owner.activity.recordLayout.findViewById(R.id.record_cancelling_layout).setVisibility(8);
        this.owner.activity.recordLayout.findViewById(R.id.record_send_layout).setVisibility(0);
        // timerRunnable first runs 200 ms later, while message 8 resets the shown elapsed time to
        // "00 : 00" at once.
        this.owner.activity.timerHandler.postDelayed(this.owner.activity.timerRunnable, 200L);
        Message message = this.owner.activity.statusHandler.obtainMessage();
        message.what = 8;
        message.obj = "00 : 00";
        this.owner.activity.statusHandler.sendMessage(message);
        this.owner.activity.touchCount = 0;
        this.owner.activity.touchStart = 0;
        UserDynamicActivity.markRecordCancelled(this.owner.activity);
        this.owner.activity.recordSending = true;
        // The start time is stored in whole seconds since the epoch.
        this.owner.activity.recordStartTime = System.currentTimeMillis() / 1000;
        this.owner.activity.firstRecordPending = true;
        // The thread is started last, once every flag and the start time above are in place.
        UserDynamicActivity.startRecordThread(this.owner.activity);
    }
}
