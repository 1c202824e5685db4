/*
 * Resets playback state when the attached lifecycle starts or finishes. Both callbacks do the same
 * two steps: they set the playing reply's playState to 0 and put the current record view in state
 * 1, skipping each step when its field is null.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.LifecycleCallback;

final class PlaybackStateCallback implements LifecycleCallback {
    private UserDynamicActivity activity;

    PlaybackStateCallback(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // com.alvotor.callback.LifecycleCallback
    public final void onStart() {
        if (this.activity.playingItem != null) {
            // The clip is no longer playing.
            this.activity.playingItem.playState = 0;
        }
        if (this.activity.recordView != null) {
            this.activity.recordView.setRecordState(1, true);
        }
    }

    @Override // com.alvotor.callback.LifecycleCallback
    public final void onFinish() {
        if (this.activity.playingItem != null) {
            this.activity.playingItem.playState = 0;
        }
        if (this.activity.recordView != null) {
            this.activity.recordView.setRecordState(1, true);
        }
    }
}
