/*
 * Resets pageNumber to 1 before loadTasks(false), so TaskListCallback replaces the list and
 * re-enables load more.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.ui.PullToRefreshListView;

final class TaskListPullDownListener implements
        PullToRefreshListView.OnRefreshListener {

    private TaskListActivity activity;

    TaskListPullDownListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onRefresh() {
        // reset page number
        this.activity.pageNumber = 1;

        // load items
        this.activity.loadTasks(false);
    }
}
