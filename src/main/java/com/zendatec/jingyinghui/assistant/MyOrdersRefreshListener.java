/*
 * Refresh-click handler that calls loadOrders again at the current pageIndex, without resetting it
 * to 1.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.callback.RefreshListener;

final class MyOrdersRefreshListener implements RefreshListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersRefreshListener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void OnClickRefresh()
    {
        this.activity.loadOrders();
    }
}
