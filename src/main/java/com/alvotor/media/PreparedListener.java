package com.alvotor.media;

import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Starts playback as soon as preparation ends and schedules a one-off check.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    // implements the listener of the play event
    AudioPlayer player;

    PreparedListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        player.player.start();

        // The Handler binds to the calling thread's Looper, so that thread needs one.
        Handler handler = new Handler();
        // Runs once, one second after playback starts
        handler.postDelayed(new PlaybackLogger(this), 1000);
    }
}
