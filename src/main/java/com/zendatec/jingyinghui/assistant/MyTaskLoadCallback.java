/*
 * Handles the result of a task list request for MyTaskListActivity, filling the list page by page.
 * A response with level 2000 replaces the adapter's orders when pageIndex is 1, appends them
 * otherwise, and advances pageIndex after each page it applies. A null result, any other level, or
 * a failed request shows the error view.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class MyTaskLoadCallback implements ModelStatusCallback
{
    private MyTaskListActivity activity;
    
    MyTaskLoadCallback(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url)
    {
        // The pull indicator is stopped first, so it ends on every path, including the error
        // returns.
        this.activity.listView.onRefreshComplete();
        CustTaskListRequest.CustTaskListResponse response = (CustTaskListRequest.CustTaskListResponse)((CustTaskListRequest)request).getResult();
        if ((response == null) || (response.level != 2000))
        {
            this.activity.loadingView.showError();
            if ((response != null) && (response.label != null)) {
                JingYingHuiApplication.showToast(response.label);
            }
            return;
        }
        if (response.orders != null)
        {
            if (this.activity.pageIndex == 1)
            {
                if (this.activity.adapter == null) {
                    // The adapter is created lazily when the first page arrives.
                    this.activity.setupAdapter();
                }
                this.activity.adapter.setOrders(response.orders);
                this.activity.listView.setSelection(0);
                // Example: after a pull refresh pageIndex is 1, so this page replaces the list and
                // pageIndex becomes 2.
                this.activity.pageIndex = (1 + this.activity.pageIndex);
            }
            else if (response.orders.size() > 0)
            {
                this.activity.adapter.addOrders(response.orders);
                this.activity.pageIndex = (1 + this.activity.pageIndex);
            }
            // An empty page switches load-more off, and so does a null order list.
            if (response.orders.size() == 0) {
                this.activity.listView.setHasMore(false);
            }
        }
        else
        {
            this.activity.listView.setHasMore(false);
        }
        this.activity.loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public final void onStatus(boolean fromCache, String msg)
    {
        if (!fromCache)
        {
            // Only a failed network request shows a toast, and only while connected; a cache
            // failure stays quiet.
            JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
        }
        this.activity.loadingView.showError();
        this.activity.listView.onRefreshComplete();
    }
}
