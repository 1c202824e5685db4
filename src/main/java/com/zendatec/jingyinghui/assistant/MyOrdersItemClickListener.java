package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

final class MyOrdersItemClickListener implements AdapterView.OnItemClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersItemClickListener(MyOrdersListActivity paramMyOrdersListActivity)
    {
        this.activity = paramMyOrdersListActivity;
    }
    
    /**
     * The list has header views, so the position goes to the wrapped adapter. The detail screen
     * gets the order and "from"="myorder", with request code 100.
     */
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        OrderEntity localOrderEntity = (OrderEntity)((HeaderViewListAdapter)paramAdapterView.getAdapter()).getWrappedAdapter().getItem(paramInt);
        if (localOrderEntity != null)
        {
            Intent localIntent = new Intent(this.activity, OrdersDetailActivity.class);
            Bundle localBundle = new Bundle();
            localBundle.putSerializable("order", localOrderEntity);
            localIntent.putExtras(localBundle);
            localIntent.putExtra("from", "myorder");
            this.activity.startActivityForResult(localIntent, 100);
        }
    }
}
