package com.zendatec.jingyinghui.personal;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.login.PasswordRequest;

/**
 * Custom callback to handle post processing for password change.
 */
final class PasswordChangeCallback implements ModelStatusCallback {
    /**
     * Instance of the password submit listener that started the request.
     */
    final SubmitPasswordListener parent;

    /**
     * Custom constructor to obtain the parent instance.
     *
     * @param parent parent instance
     */
    PasswordChangeCallback(SubmitPasswordListener parent) {
        // The activity is reached through this listener, as parent.activity.
        this.parent = parent;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        PasswordRequest myrequest = (PasswordRequest) request;
        BaseInfo result = myrequest.getResult2();
        if (result != null) {
            // Level 2000 means the old password was accepted; only then is the second request
            // sent, with the new and repeated passwords.
            if (result.level == 2000) {
                // Call API again with new password
                PasswordRequest changeRequest = new PasswordRequest(parent.activity.newPassword, parent.activity.repeatPassword);
                // The button and progress view are left as they are here, because the follow-up
                // callback resets them.
                TaskManager.getInstance().executeByUrl(
                    new TextTaskBuilder(changeRequest).setMode(0),
                    new PasswordChangeRetryCallback(this));
            } else {
                // Reset loading indicator and re-enable button
                parent.activity.submitButton.setEnabled(true);
                Message msg = parent.activity.handler.obtainMessage();
                msg.what = 0;
                parent.activity.handler.sendMessage(msg);
                if (result.label != null) {
                    // Use API-provided error message
                    JingYingHuiApplication.showToast(result.label);
                } else {
                    // Use default error message
                    JingYingHuiApplication.showToastById(R.string.old_password_noticial_3);
                }
            }
        } else {
            // Reset loading indicator and re-enable button
            parent.activity.submitButton.setEnabled(true);
            Message msg = parent.activity.handler.obtainMessage();
            msg.what = 0;
            parent.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String errorMsg) {
        // onStatus does not check whether the activity is finishing before it touches the button
        // and handler.
        JingYingHuiApplication.getInstance().showToastIfConnected(R.string.old_password_noticial_3);
        // Reset loading indicator and re-enable button
        parent.activity.submitButton.setEnabled(true);
        Message msg = parent.activity.handler.obtainMessage();
        msg.what = 0;
        parent.activity.handler.sendMessage(msg);
    }
}
