/*
 * When a seek finishes and a listener is set, reads position and duration from the shared player
 * and video size from the callback's player, discarding all values.
 */
package com.alvotor.media;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    private AudioPlayer player;

    SeekCompleteListener(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        if (player.listener != null) {
            player.player.getCurrentPosition();
            player.player.getDuration();
            mp.getVideoWidth();
            player.player.getVideoHeight();
        }
    }
}
