/*
 * Load-more handler that asks the order list to fetch its next page unless the list view is
 * already loading.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.ui.PullToRefreshListView;

final class MyOrdersLoadMoreListener implements PullToRefreshListView.OnLoadMoreListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersLoadMoreListener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onLoadMore()
    {
        // The isLoading check keeps a second request from starting while one is running.
        if (!this.activity.listView.isLoading()) {
            this.activity.loadOrders();
        }
    }
}
