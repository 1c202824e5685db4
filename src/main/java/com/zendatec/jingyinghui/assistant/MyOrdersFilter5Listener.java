/*
 * Tab handler that sets orderType to 5 and then selects doneTab on the order list activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyOrdersFilter5Listener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersFilter5Listener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.orderType = 5;
        this.activity.selectTab(this.activity.doneTab);
    }
}
