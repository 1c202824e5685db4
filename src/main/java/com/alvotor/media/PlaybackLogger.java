/*
 * Runs once after the prepared callback and, while a listener and a player both exist, reads
 * position, duration and video size, discarding every value.
 */
package com.alvotor.media;

final class PlaybackLogger implements Runnable {
    private PreparedListener listener;

    PlaybackLogger(PreparedListener preparedListener) {
        listener = preparedListener;
    }

    @Override
    public final void run() {
        if (listener.player.listener != null && listener.player.player != null) {
            listener.player.player.getCurrentPosition();
            listener.player.player.getDuration();
            listener.player.player.getVideoWidth();
            listener.player.player.getVideoHeight();
        }
    }
}
