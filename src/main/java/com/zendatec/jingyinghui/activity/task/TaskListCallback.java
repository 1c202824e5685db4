/*
 * Applies a task list page to TaskListActivity. On level 2000 it creates the adapter through
 * resetList if needed, replaces or appends tasks by pageNumber, and advances pageNumber after a
 * non-empty page. Errors show the loading view's error state only when no valid cache exists.
 * pageNumber is shared with the pull-down listener, which resets it to 1.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class TaskListCallback implements ModelStatusCallback {

    private TaskListActivity activity;

    TaskListCallback(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onModelResult(ApiRequest request,
            boolean isCacheValid,
            String msg) {

        // Posted before the result is inspected, so the handler receives message 1 for every model
        // result.
        this.activity.handler.sendEmptyMessage(1);

        TaskListRequest tenderRequest = (TaskListRequest) request;
        TaskListRequest.TaskListResult result = (TaskListRequest.TaskListResult) tenderRequest.getResult();
        if ((result != null) && (result.level == 2000)) {

            if (result.items != null) {

                // resetList runs only while no adapter exists, on the first successful response.
                if (this.activity.taskAdapter == null) {
                    this.activity.resetList();
                }

                // Page 1 replaces the list, scrolls to the top and re-enables load more, which an
                // earlier empty page may have turned off. For example, page 1 with 20 items moves
                // pageNumber to 2; a later empty page leaves it and disables load more.
                if (this.activity.pageNumber == 1) {
                    this.activity.taskAdapter.setTasks(result.items);
                    this.activity.listView.setSelection(0);
                    this.activity.listView.setLoadMoreEnabled(true);
                } else {
                    this.activity.taskAdapter.addTasks(result.items);
                }

                if (result.items.size() > 0) {
                    this.activity.pageNumber++;
                } else {
                    this.activity.listView.setLoadMoreEnabled(false);
                }
            } else {
                this.activity.listView.setLoadMoreEnabled(false);
            }

            this.activity.loadingView.setVisibility(View.GONE);
        } else if (!isCacheValid) {
            this.activity.loadingView.showError();
        }
    }

    @Override
    public void onStatus(boolean isCacheValid, String msg) {

        // skip if the activity is finishing.
        if (!this.activity.isFinishing()) {
            // Only a missing valid cache shows the error, posts message 1 and toasts; with a valid
            // cache, the displayed data stays as it is.
            if (!isCacheValid) {
                this.activity.loadingView.showError();
                this.activity.handler.sendEmptyMessage(1);
                JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
            }
        }
    }

}
