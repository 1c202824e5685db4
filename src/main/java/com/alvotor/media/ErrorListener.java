/*
 * On a playback error, releases the player and reports onFinish; returning false tells MediaPlayer
 * the error was not handled.
 */
package com.alvotor.media;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    private AudioPlayer player;

    ErrorListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        player.stop();

        if (player.listener != null) {
            player.listener.onFinish();
        }

        return false;
    }

}
