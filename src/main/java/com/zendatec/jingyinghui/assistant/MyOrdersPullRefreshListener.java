/*
 * Pull-to-refresh handler that resets pageIndex to 1 and reloads, so the load callback replaces
 * the list instead of appending to it.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.ui.PullToRefreshListView;

final class MyOrdersPullRefreshListener implements PullToRefreshListView.OnRefreshListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersPullRefreshListener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onRefresh()
    {
        this.activity.pageIndex = 1;
        this.activity.loadOrders();
    }
}
