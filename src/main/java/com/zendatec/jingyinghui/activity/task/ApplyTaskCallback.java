/*
 * Handles the reply to a task application sent from TaskDetailActivity. It hides the loading view,
 * then either updates the apply button or shows a toast or dialog, depending on the response
 * level. It writes straight to the activity's loadingView and applyButton fields, so both must be
 * set before a request goes out.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * callback to apply task.
 */
final class ApplyTaskCallback implements ModelStatusCallback {

    private TaskDetailActivity activity;

    ApplyTaskCallback(final TaskDetailActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onModelResult(ApiRequest request,
            boolean isCacheValid, String msg) {

        // Hidden first so the spinner clears on every reply, including a null response that shows
        // nothing else.
        this.activity.loadingView.setVisibility(View.GONE);

        ApplyTaskRequest applyRequest = (ApplyTaskRequest) request;
        ApplyTaskRequest.ApplyResponse response = (ApplyTaskRequest.ApplyResponse) applyRequest.getResult();
        if (response != null) {
            // Level 2000 relabels and disables the button so it cannot be pressed again; level
            // 2005 opens the activity's dialog; any other level only toasts the label and leaves
            // the button enabled.
            if (response.level == 2000) {
                JingYingHuiApplication.showToast(response.label);
                this.activity.applyButton.setBackgroundResource(R.drawable.white_select);
                this.activity.applyButton.setText(this.activity.getString(R.string.applied));
                this.activity.applyButton.setEnabled(false);
            }
            else if (response.level == 2005) {
                this.activity.showApplyDialog(response.label);
            }
            else{
                JingYingHuiApplication.showToast(response.label);
            }


        }

    }

    @Override
    public void onStatus(boolean isCacheValid, String msg) {

        this.activity.loadingView.setVisibility(View.GONE);
        JingYingHuiApplication.getInstance().showToastById(R.string.error_default);

    }

}
