package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

final class MyTaskItemClickListener implements AdapterView.OnItemClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskItemClickListener(MyTaskListActivity paramMyTaskListActivity)
    {
        this.activity = paramMyTaskListActivity;
    }
    
    /**
     * The position goes to the wrapped adapter because of the headers. The detail screen is opened
     * with "from"="mytask" and no result is expected back.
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
            localIntent.putExtra("from", "mytask");
            this.activity.startActivity(localIntent);
        }
    }
}
