/*
 * Opens OrdersDetailActivity for a tapped task, with the order as a serializable extra and
 * "mytask" as the from extra. It uses a plain startActivity, so no result returns to the list.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

final class MyTaskItemClickListener implements AdapterView.OnItemClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskItemClickListener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast requires a HeaderViewListAdapter, and the order is taken from the adapter it
        // wraps.
        OrderEntity order = (OrderEntity)((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter().getItem(position);
        // A null item opens nothing.
        if (order != null)
        {
            Intent intent = new Intent(this.activity, OrdersDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("order", order);
            intent.putExtras(extras);
            intent.putExtra("from", "mytask");
            this.activity.startActivity(intent);
        }
    }
}
