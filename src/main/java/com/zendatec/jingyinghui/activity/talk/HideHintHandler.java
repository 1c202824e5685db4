/*
 * Handler for the group creation screen that hides the loading view, if it exists, when it gets a
 * message whose what is 0; it ignores other messages.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideHintHandler extends Handler {
    private LaunchGroupActivity activity;

    HideHintHandler(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

}
