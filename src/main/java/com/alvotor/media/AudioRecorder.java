/*
 * Records microphone audio to an AMR narrow-band file through a single shared MediaRecorder,
 * capped at sixty seconds. startRecording releases any earlier recorder, then configures and
 * starts a new one. It reports onPlay on success and onStop on failure through the
 * PlaybackCallback. The info and error listeners in this package call back into stopRecording and
 * the listener. stop and stopRecording do the same thing.
 */
package com.alvotor.media;

import android.media.MediaRecorder;
import android.os.Build;

import com.alvotor.callback.PlaybackCallback;

public class AudioRecorder {
    /**
     * Reassigned to 60000 ms at every startRecording, so a value set elsewhere in the package does
     * not survive a start.
     */
    int maxDuration = 60 * 1000;// ms
    private MediaRecorder recorder;
    PlaybackCallback listener;


    private static volatile AudioRecorder instance;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }

        return instance;
    }


    public final int getMaxAmplitude() {
        // Returns 0 when no recorder exists, for example before the first start or after
        // stopRecording.
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    public final AudioRecorder setListener(PlaybackCallback listener) {
        this.listener = listener;
        return this;
    }

    public final void startRecording(String audioFilePath) {
        maxDuration = 1000 * 60;
        try {
            // stopRecording sets recorder to null, so an earlier recorder is always released here
            // and the null check below always creates a new one.
            if (recorder != null) {
                stopRecording();
            }

            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            int i = Build.VERSION.SDK_INT;

            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFilePath);
            if (maxDuration > 0) {
                recorder.setMaxDuration(maxDuration);
            }

            recorder.setOnInfoListener(new RecorderInfoListener(this));

            recorder.setOnErrorListener(new RecorderErrorListener(this));

            recorder.prepare();
            recorder.start();

            if (listener != null) {
                listener.onPlay();
            }

        } catch (Exception e) {
            stopRecording();
            e.printStackTrace();

            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public final void stop() {
        stopRecording();
    }

    /**
     * stop() throws when nothing was recorded; the recorder is still reset and released, before
     * the listener gets onStop, so a stop() from the listener finds nothing left to stop.
     */
    public final void stopRecording() {
        boolean failed = false;
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }
        if (failed && listener != null) {
            listener.onStop();
        }
    }

}
