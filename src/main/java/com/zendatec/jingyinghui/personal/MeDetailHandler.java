/*
 * Handles messages for MeDetailActivity: message 0 hides the activity's progress view if it
 * exists, and every other message is ignored.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MeDetailHandler extends Handler {

    private MeDetailActivity activity;

    MeDetailHandler(MeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (activity.progressView != null)
                activity.progressView.setVisibility(View.GONE);
            return;
        }
    }
}
