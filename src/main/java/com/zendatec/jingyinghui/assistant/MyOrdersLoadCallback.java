package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class MyOrdersLoadCallback implements ModelStatusCallback
{
    private MyOrdersListActivity activity;
    
    MyOrdersLoadCallback(MyOrdersListActivity paramMyOrdersListActivity)
    {
        this.activity = paramMyOrdersListActivity;
    }
    
    /**
     * A reply counts as success only when level equals 2000. Anything else, including a null
     * reply, shows the error view and toasts the server label if one was given.
     */
    @Override
    public final void onModelResult(ApiRequest paramApiRequest, boolean paramBoolean, String paramString)
    {
        this.activity.listView.onRefreshComplete();
        CustTaskListRequest.CustTaskListResponse localCustTaskListResponse = (CustTaskListRequest.CustTaskListResponse)((CustTaskListRequest)paramApiRequest).getResult();
        if ((localCustTaskListResponse == null) || (localCustTaskListResponse.level != 2000))
        {
            this.activity.loadingView.showError();
            if ((localCustTaskListResponse != null) && (localCustTaskListResponse.label != null)) {
                JingYingHuiApplication.showToast(localCustTaskListResponse.label);
            }
            return;
        }
        if (localCustTaskListResponse.orders != null)
        {
            // Page 1 replaces the list and scrolls to the top. Later pages append and move
            // pageIndex on only when non-empty, so an empty page leaves the index where it was.
            if (this.activity.pageIndex == 1)
            {
                if (this.activity.adapter == null) {
                    this.activity.setupAdapter();
                }
                this.activity.adapter.setOrders(localCustTaskListResponse.orders);
                this.activity.listView.setSelection(0);
                this.activity.pageIndex = (1 + this.activity.pageIndex);
            }
            else if (localCustTaskListResponse.orders.size() > 0)
            {
                this.activity.adapter.addOrders(localCustTaskListResponse.orders);
                this.activity.pageIndex = (1 + this.activity.pageIndex);
            }
            // An empty or missing orders list turns off loading more.
            if (localCustTaskListResponse.orders.size() == 0) {
                this.activity.listView.setHasMore(false);
            }
        }
        else
        {
            this.activity.listView.setHasMore(false);
        }
        this.activity.loadingView.setVisibility(View.GONE);
    }
    
    /**
     * Shows a toast only when the status flag is false. The error view and the end of refresh
     * happen in either case.
     */
    @Override
    public final void onStatus(boolean paramBoolean, String paramString)
    {
        if (!paramBoolean)
        {
            JingYingHuiApplication.getInstance();
            JingYingHuiApplication.showToastIfConnected(2131231116);
        }
        this.activity.loadingView.showError();
        this.activity.listView.onRefreshComplete();
    }
}
