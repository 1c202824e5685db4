/*
 * When run, calls startPlaying(1, true) on the held PlayRecordView, the same argument pair other
 * listeners pass to setRecordState.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.views.PlayRecordView;

final class StopPlayRecordRunnable implements Runnable {
    private final PlayRecordView view;

    StopPlayRecordRunnable(PlayRecordView item) {
        this.view = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.startPlaying(1, true);
    }
}
