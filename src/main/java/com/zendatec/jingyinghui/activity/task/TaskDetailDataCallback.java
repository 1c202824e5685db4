/*
 * Receives the task detail reply. When the level is 2000, it stores result.task on
 * TaskDetailActivity and calls showTaskInfo. Both callbacks post message 0 to the activity's
 * handler, which hides the loading view. Both also skip their UI work once the activity is
 * finishing.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * callback to retrieve task details.
 */
final class TaskDetailDataCallback implements ModelStatusCallback {

    private TaskDetailActivity activity;

    TaskDetailDataCallback(final TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModelResult(final ApiRequest request,
            final boolean isCacheValid, final String msg) {

        // Posted before the finishing check, so the loading view is hidden through the handler
        // even when the rest is skipped.
        this.activity.handler.sendEmptyMessage(0);

        // skip if the activity is finishing.
        if (!this.activity.isFinishing()) {

            TaskInfoRequest taskInfoRequest = (TaskInfoRequest) request;
            TaskInfoRequest.TaskInfoResult result = (TaskInfoRequest.TaskInfoResult) taskInfoRequest.getResult();
            if ((result != null) && (result.level == 2000)) {

                this.activity.task = result.task;

                // update views
                this.activity.showTaskInfo();
            }
        }

    }

    @Override
    public void onStatus(boolean isCacheValid, String msg) {

        this.activity.handler.sendEmptyMessage(0);

        // skip if the activity is finishing.
        if (!this.activity.isFinishing()) {
            // The toast appears only when no valid cached data exists.
            if (!isCacheValid) {
                JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
            }
        }

    }

}
