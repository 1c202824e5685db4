/*
 * Loads the next task page with loadTasks(false) when the list asks for more. This is skipped
 * while a load is running, so pageNumber is not requested twice.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.ui.PullToRefreshListView;

final class TaskListLoadMoreListener implements
        PullToRefreshListView.OnLoadListener {

    private TaskListActivity activity;

    TaskListLoadMoreListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onLoad() {
        if (!this.activity.listView.isLoading()) {
            // load more items
            this.activity.loadTasks(false);
        }
    }

}
