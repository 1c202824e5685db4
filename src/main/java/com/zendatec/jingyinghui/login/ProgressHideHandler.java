/*
 * Hides the activity's progress view when message 0 arrives; other codes, and a null progress
 * view, are ignored.
 */
package com.zendatec.jingyinghui.login;

import android.os.Handler;
import android.os.Message;

final class ProgressHideHandler extends Handler {
    private SecurityCodeActivity activity;

    ProgressHideHandler(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message){
        if(message.what == 0 && activity.progressView != null)
            activity.progressView.setVisibility(8);
    }
}
