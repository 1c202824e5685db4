/*
 * Debounces scroll changes: a repeated position is ignored, and each new one is stored in
 * loadCount while any pending timer is cancelled before a new one schedules ScrollTimerTask after
 * 500 ms.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.widget.MyScrollView;

import java.util.Timer;

final class ScrollChangeListener implements MyScrollView.OnScrollChangedListener {
    final TalkDetailNotJoinActivity activity;

    ScrollChangeListener(TalkDetailNotJoinActivity act) {
        this.activity = act;
    }

    @Override // com.zendatec.jingyinghui.widget.MyScrollView.OnScrollChangedListener
    public final void onScrollChanged(int l) {
        if (this.activity.loadCount != l) {
            this.activity.loadCount = l;
            if (this.activity.refreshTimer != null) {
                this.activity.refreshTimer.cancel();
                this.activity.refreshTimer.purge();
                this.activity.refreshTimer = null;
            }
            // The new Timer is stored before the task is built, because the task's constructor
            // reads refreshTimer to learn which timer it cancels.
            this.activity.refreshTimer = new Timer();
            this.activity.refreshTimer.schedule(new ScrollTimerTask(this, l), 500L, 1000000000L);
        }
    }
}
