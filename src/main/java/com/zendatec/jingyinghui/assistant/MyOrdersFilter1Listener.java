/*
 * Tab handler for the all-orders filter: it sets orderType to 1 and then selects allTab on the
 * order list.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyOrdersFilter1Listener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersFilter1Listener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.orderType = 1;
        this.activity.selectTab(this.activity.allTab);
    }
}
