/*
 * Load-more handler that asks the task list for its next page unless the list view is already
 * loading.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.ui.PullToRefreshListView;

final class MyTaskLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener
{
    private MyTaskListActivity activity;
    
    MyTaskLoadMoreListener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onLoadMore()
    {
        // Skipping while a load is running keeps two requests from overlapping.
        if (!this.activity.listView.isLoading()) {
            this.activity.loadTasks();
        }
    }
}
