/*
 * Refresh-click handler that calls loadTasks again at the current pageIndex, without resetting it
 * to 1.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.callback.RefreshListener;

final class MyTaskRefreshListener implements RefreshListener
{
    private MyTaskListActivity activity;
    
    MyTaskRefreshListener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void OnClickRefresh()
    {
        this.activity.loadTasks();
    }
}
