/*
 * Pull-to-refresh handler that resets pageIndex to 1 and reloads, so the callback replaces the
 * task list.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.ui.PullToRefreshListView;

final class MyTaskPullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    private MyTaskListActivity activity;
    
    MyTaskPullRefreshListener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh()
    {
        this.activity.pageIndex = 1;
        this.activity.loadTasks();
    }
}
