/*
 * Reacts to recorder info codes by stopping the recorder or notifying the listener.
 */
package com.alvotor.media;

import android.media.MediaRecorder;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    private AudioRecorder recorder;

    RecorderInfoListener(AudioRecorder audioRecorder) {
        recorder = audioRecorder;
    }

    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Code 800 stops and releases the recorder, then reports onPause. Code 1 only reports
        // onStop. Code 801 stops and releases without telling the listener. Other codes are
        // ignored.
        if (what == 800) {
            recorder.stopRecording();
            if (recorder.listener != null) {
                recorder.listener.onPause();
            }
        } else {
            if (what == 1) {
                if (recorder.listener != null) {
                    recorder.listener.onStop();
                }
            } else if (what == 801) {
                recorder.stopRecording();
            }
        }
    }
}
