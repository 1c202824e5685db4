package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyOrdersCloseListener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersCloseListener(MyOrdersListActivity paramMyOrdersListActivity)
    {
        this.activity = paramMyOrdersListActivity;
    }
    
    /**
     * Closes the order list.
     */
    public final void onClick(View paramView)
    {
        this.activity.finish();
    }
}
