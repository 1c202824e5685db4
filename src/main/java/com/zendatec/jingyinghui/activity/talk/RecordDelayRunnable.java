/*
 * Delayed task that starts audio recording into the activity's recordFilePath on the shared
 * AudioRecorder, registering a RecordingCallback that wraps this runnable.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.media.AudioRecorder;

final class RecordDelayRunnable implements Runnable {
    UserDynamicActivity activity;

    RecordDelayRunnable(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioRecorder.getInstance().setListener(new RecordingCallback(this)).startRecording(this.activity.recordFilePath);
    }
}
