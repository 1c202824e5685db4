/*
 * Scrolls the selected-avatar strip fully right, so the newest avatar shows.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ScrollDownRunnable implements Runnable {
    private PickFriendsActivity activity;

    ScrollDownRunnable(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void run() {
        // FOCUS_RIGHT moves to the far right end of the horizontal scroll view.
        this.activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
