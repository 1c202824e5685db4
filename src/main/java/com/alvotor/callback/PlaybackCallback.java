/*
 * Listener that is told when playback plays, pauses or stops.
 */
package com.alvotor.callback;

public interface PlaybackCallback {
    void onPlay();
    void onPause();
    void onStop();
}
