/*
 * Hides the friend picker's progress view on message 0.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PickFriendsHideHintHandler extends Handler {
    private PickFriendsActivity activity;

    PickFriendsHideHintHandler(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other code, or a null progress view, is ignored.
        if (message.what == 0 && this.activity.progressView != null) {
            this.activity.progressView.setVisibility(View.GONE);
        }
    }
}
