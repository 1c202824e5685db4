/*
 * Click handler that finishes the order list activity and closes the screen.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyOrdersCloseListener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersCloseListener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
