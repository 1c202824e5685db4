/*
 * Hides the edit screen's progress view when a message with what 0 arrives; any other message is
 * ignored.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChangeEditItemHandler extends Handler {

    private ChangeEditItemActivity activity;

    ChangeEditItemHandler(ChangeEditItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The progress view may be null, so it is checked before it is hidden.
            if (activity.progressView != null) {
                activity.progressView.setVisibility(View.GONE);
            }
        }
    }

}
