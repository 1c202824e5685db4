/*
 * Tab handler that sets orderType to 4 and then selects doingTab on the order list activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyOrdersFilter4Listener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersFilter4Listener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.orderType = 4;
        this.activity.selectTab(this.activity.doingTab);
    }
}
