package com.zendatec.jingyinghui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Custom callback for profile update, to handle result properly.
 */
final class ChangeEditItemCallback implements ModelStatusCallback {
    /**
     * The calling activity, who dispatches this callback. Used for activity-
     * specific behavior.
     */
    private ChangeEditItemActivity activity;

    /**
     * Construct the callback with an activity parameter, to make use of
     * the activity-specific data fields and/or methods.
     *
     * @param activity the calling activity
     */
    ChangeEditItemCallback(ChangeEditItemActivity activity) {
        // The callback keeps this reference for its whole life, so every field it reads later
        // (handler, saveButton, type, value, profile) comes from this one activity.
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // Notify the handler that the request is done
        Message msg = activity.handler.obtainMessage();
        // What 0 is the code the activity's handler acts on once the request is done; the same
        // value is sent in onStatus.
        msg.what = 0;
        activity.handler.sendMessage(msg);
        // The button is re-enabled before the result is checked, so a failed save can be retried
        // straight away.
        activity.saveButton.setEnabled(true);
        SetCustInfoUpdateRequest myrequest = (SetCustInfoUpdateRequest) request;
        SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) myrequest.getResult();
        if (result != null) {
            // A level of 2000 is the success code; any other level falls through to the error
            // messages below.
            if (result.level == 2000) {
                // Only "name" and "email" update the shared user data, but every type still
                // returns its value to the caller.
                if (activity.type.equals("name")) {
                    activity.profile.name = activity.value;
                    JingYingHuiApplication.userData.setName(activity.profile.name);
                } else if (activity.type.equals("email")) {
                    JingYingHuiApplication.userData.setEmail(activity.value);
                }
                // Send the result back to the caller activity
                Intent data = new Intent();
                data.putExtra("value", activity.value);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else if (result.label != null) {
                // Use API-provided error message
                JingYingHuiApplication.showToast(result.label);
            } else {
                // Only the default message is skipped once the activity is finishing or destroyed;
                // an API-provided label is shown regardless.
                if (!activity.isFinishing()
                    && !activity.destroyed) {
                    // Use default error message
                    JingYingHuiApplication.showToastById(R.string.custinfo_fetch_failure_msg);
                }
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String errorMsg) {
        // Here the handler message, the button reset and the toast are all skipped when the
        // activity is already going away.
        if (!activity.isFinishing()
            && !activity.destroyed) {
            // Notify the handler that the request is done
            Message msg = activity.handler.obtainMessage();
            msg.what = 0;
            activity.handler.sendMessage(msg);
            activity.saveButton.setEnabled(true);
            JingYingHuiApplication.getInstance().showToastIfConnected(R.string.custinfo_fetch_failure_msg);
        }
    }
}
