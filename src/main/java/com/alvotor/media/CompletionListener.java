/*
 * On playback end, releases the shared player through stop, then reports onStart to the player's
 * listener.
 */
package com.alvotor.media;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private AudioPlayer player;

    CompletionListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        player.stop();

        if (player.listener != null) {
            player.listener.onStart();
        }
    }
}
