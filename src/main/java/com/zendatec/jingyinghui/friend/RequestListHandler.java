/*
 * Hides the friend-request list's empty view on message 0; any other message, or a null emptyView,
 * is ignored.
 */
package com.zendatec.jingyinghui.friend;

import android.os.Handler;
import android.os.Message;

final class RequestListHandler extends Handler {
    private UserRequestListActivity activity;

    RequestListHandler(UserRequestListActivity userRequestListActivity) {
        this.activity = userRequestListActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 0 || this.activity.emptyView == null) {
            return;
        }
        // 8 is View.GONE.
        this.activity.emptyView.setVisibility(8);
    }
}
