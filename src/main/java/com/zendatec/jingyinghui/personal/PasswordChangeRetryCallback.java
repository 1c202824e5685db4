package com.zendatec.jingyinghui.personal;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.login.PasswordRequest;

/**
 * Custom callback to handle post processing for password change.
 */
final class PasswordChangeRetryCallback implements ModelStatusCallback {
    /**
     * Instance of the password change callback that started the request.
     */
    private PasswordChangeCallback parent;

    /**
     * Custom constructor to obtain the parent instance.
     *
     * @param parent parent instance
     */
    PasswordChangeRetryCallback(PasswordChangeCallback parent) {
        // The activity is reached two levels up, as parent.parent.activity.
        this.parent = parent;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        PasswordRequest myrequest = (PasswordRequest) request;
        BaseInfo result = myrequest.getResult2();
        Message msg = null;
        // The progress view is hidden for every result, including a null one.
        msg = parent.parent.activity.handler.obtainMessage();
        msg.what = 0;
        parent.parent.activity.handler.sendMessage(msg);
        if (result != null) {
            if (result.level == 2000) {
                // Re-enable the button
                parent.parent.activity.submitButton.setEnabled(true);
                // Show the success notice and close the activity
                JingYingHuiApplication.showToastById(R.string.password_noticial_2);
                // The activity only closes once the second request returns level 2000.
                parent.parent.activity.finish();
            } else {
                // Re-enable the button
                parent.parent.activity.submitButton.setEnabled(true);
                if (result.label != null) {
                    // Use API-provided error message
                    JingYingHuiApplication.showToast(result.label);
                } else {
                    // Use default error message
                    JingYingHuiApplication.showToastById(R.string.old_password_noticial_3);
                }
            }
        } else {
            // Re-enable the button
            parent.parent.activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String errorMsg) {
        // Uses the activity's own finished flag together with isFinishing.
        if (!parent.parent.activity.isFinishing()
            && !parent.parent.activity.finished) {
            JingYingHuiApplication.getInstance().showToastIfConnected(R.string.old_password_noticial_3);
            // Reset loading indicator and re-enable button
            parent.parent.activity.submitButton.setEnabled(true);
            Message msg = parent.parent.activity.handler.obtainMessage();
            msg.what = 0;
            parent.parent.activity.handler.sendMessage(msg);
        }
    }
}
