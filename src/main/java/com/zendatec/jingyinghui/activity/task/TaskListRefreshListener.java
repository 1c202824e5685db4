/*
 * Retry hook for the loading view that calls loadTasks(false) with the current pageNumber left
 * unchanged.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.callback.RefreshListener;

final class TaskListRefreshListener implements RefreshListener {

    private TaskListActivity activity;

    TaskListRefreshListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void OnClickRefresh() {
        this.activity.loadTasks(false);
    }

}
