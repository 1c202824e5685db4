/*
 * Runnable that switches one PlayRecordView into its playing state by calling startPlaying(1,
 * true) when run.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.views.PlayRecordView;

final class PlayRecordStartTask implements Runnable {
    private final PlayRecordView view;

    PlayRecordStartTask(PlayRecordView playRecordView) {
        this.view = playRecordView;
    }

    @Override
    public final void run() {
        this.view.startPlaying(1, true);
    }
}
