/*
 * Hides the red-packet dialog's loading view when it receives message 0.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideDialogHandler extends Handler {
    private RobRedPacketDialogActivity activity;

    HideDialogHandler(RobRedPacketDialogActivity robRedPacketDialogActivity) {
        this.activity = robRedPacketDialogActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The null check keeps a late message from failing if the loading view was never created.
        if (message.what == 0 && this.activity.loadingView != null) {
            this.activity.loadingView.setVisibility(View.GONE);
        }
    }
}
