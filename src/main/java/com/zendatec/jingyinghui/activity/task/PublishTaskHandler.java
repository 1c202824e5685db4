/*
 * Handler for PublishTaskActivity: message 1 hides the content container, or does nothing if the
 * container has not been looked up yet. Other message codes are ignored.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PublishTaskHandler extends Handler {
    private PublishTaskActivity activity;

    PublishTaskHandler(PublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.contentContainer != null) {
                activity.contentContainer.setVisibility(View.GONE);
            }
        }
    }
}
