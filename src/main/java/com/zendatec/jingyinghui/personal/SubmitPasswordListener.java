/*
 * Checks the three password fields of the change password screen and, once every check passes,
 * starts a two-step password change. The click copies the field texts into the activity, sends the
 * old password alone, and PasswordChangeCallback then sends the new and repeat passwords when the
 * first reply has code 2000. The button stays disabled and the progress view visible until a
 * callback re-enables the button and hides the view through the activity's handler.
 */
package com.zendatec.jingyinghui.personal;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.login.PasswordRequest;

/**
 * After clicking the save button to post the information.
 */
final class SubmitPasswordListener implements View.OnClickListener {
    /**
     * Instance of the change password activity. Holds the fields and views used.
     */
    ChangePasswordActivity activity;

    /**
     * Constructor to store a copy of the activity instance to use.
     *
     * @param activity calling activity
     */
    SubmitPasswordListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Stored on the activity rather than in locals because PasswordChangeCallback reads
        // newPassword and repeatPassword from there for the second request.
        activity.oldPassword = activity.oldPasswordField.getText().toString();
        activity.newPassword = activity.newPasswordField.getText().toString();
        activity.repeatPassword = activity.repeatPasswordField.getText().toString();
        // Checks run in order and only the first failing one shows a toast; an empty old password
        // with mismatched new ones shows only the empty-old notice.
        if (TextUtils.isEmpty(activity.oldPassword)) {
            JingYingHuiApplication.showToastById(R.string.null_old_password_noticial_2);
        } else if (TextUtils.isEmpty(activity.newPassword)) {
            JingYingHuiApplication.showToastById(R.string.null_new_password_noticial_2);
        } else if (TextUtils.isEmpty(activity.repeatPassword)) {
            JingYingHuiApplication.showToastById(R.string.null_repeat_password_noticial_2);
        } else if (!activity.newPassword.equals(activity.repeatPassword)) {
            JingYingHuiApplication.showToastById(R.string.change_password_noticial_1);
        } else if (activity.oldPassword.length() <= 3) {
            // Passwords of at most 3 characters are rejected, so "abc" fails here while "abcd"
            // passes.
            JingYingHuiApplication.showToastById(R.string.old_password_noticial_2);
        } else if (activity.newPassword.length() <= 3) {
            JingYingHuiApplication.showToastById(R.string.password_noticial_1);
        } else if (activity.repeatPassword.length() <= 3) {
            JingYingHuiApplication.showToastById(R.string.password_noticial_1);
        } else if (!JingYingHuiApplication.networkConnected) {
            // The network check comes after input validation, so input errors are reported even
            // when offline.
            JingYingHuiApplication.showToastById(R.string.network_anomaly_noticial_6);
        } else {
            // Show the loading indicator
            activity.submitButton.setEnabled(false);
            // Disabling the button blocks a second submission while the requests are pending.
            activity.progressView.setVisibility(View.VISIBLE);
            // Send the request with the old password first
            PasswordRequest request = new PasswordRequest(activity.oldPassword);
            TaskManager.getInstance().executeByUrl(
                new TextTaskBuilder(request).setMode(0),
                new PasswordChangeCallback(this));
        }
    }
}
