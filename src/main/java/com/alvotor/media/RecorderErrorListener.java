package com.alvotor.media;

import android.media.MediaRecorder;

final class RecorderErrorListener implements android.media.MediaRecorder.OnErrorListener {
    private AudioRecorder recorder;

    RecorderErrorListener(AudioRecorder audioRecorder) {
        recorder = audioRecorder;
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, int what, int extra) {
        if (what == 1) {

        } else {
            ((new StringBuilder()).append(extra)).toString();
        }

        if (recorder.listener != null) {
            recorder.listener.onStop();
        }
    }
}
