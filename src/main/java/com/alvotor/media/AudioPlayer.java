/*
 * Plays one audio file at a time through a lazily created MediaPlayer held by a single shared
 * instance. play releases any player still playing, or resets the existing one, then prepares
 * asynchronously and attaches this package's listener classes. Those listeners read player and
 * listener directly and call back through the LifecycleCallback. stop releases and drops the
 * player, so the next play starts fresh.
 */
package com.alvotor.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alvotor.callback.LifecycleCallback;

public class AudioPlayer {
    /**
     * volatile is needed for the double-checked creation in getInstance, so no thread sees a
     * partly built instance.
     */
    private static volatile AudioPlayer instance;
    MediaPlayer player;
    LifecycleCallback listener;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }

        return instance;
    }

    public final void setListener(LifecycleCallback listener) {
        this.listener = listener;
    }

    public final boolean isPlaying() {
        boolean rst = false;
        if (player != null) {
            try {
                // Calling isPlaying in a state where it is not allowed throws; that is caught and
                // read as not playing.
                rst = player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rst;
    }

    public final void play(String audioFilePath) {
        try {
            if (player != null && player.isPlaying()) {
                stop();
            }

            if (player == null) {
                player = new MediaPlayer();

            } else {
                // A reused player must return to its idle state through reset before setDataSource
                // can be called again.
                player.reset();
            }

            player.setDataSource(audioFilePath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.prepareAsync();
            player.setOnSeekCompleteListener(new SeekCompleteListener(this));
            player.setOnErrorListener(new ErrorListener(this));
            player.setOnCompletionListener(new CompletionListener(this));
            player.setOnPreparedListener(new PreparedListener(this));

        } catch (Exception e) {
            // Any setup failure releases the player and reports onFinish, so the listener sees an
            // end even though playback never began.
            stop();
            if (listener != null) {
                listener.onFinish();
            }
            e.printStackTrace();
        }
    }

    /**
     * After this the field is null, so play() must create a new MediaPlayer next time; the player
     * is released even when its stop() throws.
     */
    public final void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.onFinish();
                }
            } finally {
                player.reset();
                player.release();
                player = null;
            }
        }
    }

}
