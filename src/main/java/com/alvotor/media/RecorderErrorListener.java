package com.alvotor.media;

import android.media.MediaRecorder;

final class RecorderErrorListener implements android.media.MediaRecorder.OnErrorListener {
    private AudioRecorder recorder;

    RecorderErrorListener(AudioRecorder audioRecorder) {
        recorder = audioRecorder;
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, int i, int j) {
        if (i == 1) {

        } else {
            ((new StringBuilder()).append(j)).toString();
        }

        if (recorder.listener != null) {
            recorder.listener.onStop();
        }
    }
}
