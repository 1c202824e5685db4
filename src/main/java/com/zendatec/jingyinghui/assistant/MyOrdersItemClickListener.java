/*
 * Opens OrdersDetailActivity for a tapped order. The order goes in as a serializable extra with
 * "myorder" as the from extra, and the activity is started for a result with request code 100.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

final class MyOrdersItemClickListener implements AdapterView.OnItemClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersItemClickListener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast requires the list's adapter to be a HeaderViewListAdapter, and the order is
        // read from the adapter it wraps.
        OrderEntity order = (OrderEntity)((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter().getItem(position);
        // A null item opens nothing.
        if (order != null)
        {
            Intent intent = new Intent(this.activity, OrdersDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("order", order);
            intent.putExtras(extras);
            intent.putExtra("from", "myorder");
            this.activity.startActivityForResult(intent, 100);
        }
    }
}
