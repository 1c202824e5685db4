/*
 * On message 0, hides the progress view and re-enables the submit text, undoing what the submit
 * listener set before sending; a null view is skipped.
 */
package com.zendatec.jingyinghui.login;

import android.os.Handler;
import android.os.Message;

final class SetPasswordHandler extends Handler {

    private SetPasswordActivity activity;
    SetPasswordHandler(SetPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg)
    {
        if(msg.what == 0) {
            if(activity.progressView != null)
                activity.progressView.setVisibility(8);

            if(activity.submitText != null)
                activity.submitText.setEnabled(true);
        }
    }

}
