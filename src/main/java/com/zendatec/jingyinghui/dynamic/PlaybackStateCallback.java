/*
 * Resets the playback UI when the player reports start or finish: the current reply's playState
 * returns to 0 and the active PlayRecordView goes to record state 1. Both hooks do the same reset,
 * and the null checks let either field be unset.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.callback.LifecycleCallback;

final class PlaybackStateCallback implements LifecycleCallback {
    private DynamicActivity activity;

    PlaybackStateCallback(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    @Override
    public final void onStart() {
        if (this.activity.playingReply != null) {
            this.activity.playingReply.playState = 0;
        }
        if (this.activity.playRecordView != null) {
            this.activity.playRecordView.setRecordState(1, true);
        }
    }

    @Override
    public final void onFinish() {
        if (this.activity.playingReply != null) {
            this.activity.playingReply.playState = 0;
        }
        if (this.activity.playRecordView != null) {
            this.activity.playRecordView.setRecordState(1, true);
        }
    }
}
