/*
 * Tab handler that sets orderType to 3 and selects pendingTab on the order list activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyOrdersFilter3Listener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersFilter3Listener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.orderType = 3;
        this.activity.selectTab(this.activity.pendingTab);
    }
}
