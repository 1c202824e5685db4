/*
 * Forwards a recorder error to the listener's onStop; the recorder itself is neither stopped nor
 * released here, so it stays held until stopRecording.
 */
package com.alvotor.media;

import android.media.MediaRecorder;

final class RecorderErrorListener implements android.media.MediaRecorder.OnErrorListener {
    private AudioRecorder recorder;

    RecorderErrorListener(AudioRecorder audioRecorder) {
        recorder = audioRecorder;
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, int what, int extra) {
        if (recorder.listener != null) {
            recorder.listener.onStop();
        }
    }
}
