package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fires the delayed refresh for one scroll position, then tears down its timer.
 */
final class ScrollTimerTask extends TimerTask {
    private ScrollChangeListener owner;
    private final int scroll;
    private final Timer timer;

    ScrollTimerTask(ScrollChangeListener scrollChangeListener, int i) {
        this.owner = scrollChangeListener;
        scroll = i;
        this.timer = scrollChangeListener.activity.refreshTimer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // Only sends message 6 if no newer scroll replaced this value and the position is
        // non-negative.
        if (this.owner.activity.loadCount == scroll && this.owner.activity.loadCount >= 0) {
            Message msg = this.owner.activity.detailHandler.obtainMessage();
            msg.what = 6;
            this.owner.activity.detailHandler.sendMessage(msg);
        }
        // Runs on the timer thread; cancels only its own timer and clears the shared field
        // only if no newer timer replaced it.
        if (this.timer != null) {
            this.timer.cancel();
            if (this.owner.activity.refreshTimer == this.timer) {
                this.owner.activity.refreshTimer = null;
            }
        }
    }
}
