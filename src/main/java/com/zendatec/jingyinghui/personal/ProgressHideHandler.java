package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message handler to hide the progress view.
 */
final class ProgressHideHandler extends Handler {
    /**
     * Instance of the change password activity. Owns the progress view.
     */
    private ChangePasswordActivity activity;

    /**
     * Constructor to store a copy of the activity instance to use.
     *
     * @param activity calling activity
     */
    ProgressHideHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what 0 hides the view; the null check covers messages that arrive before the view
        // is set.
        if ((msg.what == 0)
            && (activity.progressView != null)) {
            activity.progressView.setVisibility(View.GONE);
        }
    }
}
