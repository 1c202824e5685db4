/*
 * Click handler that opens PublishTaskActivity for a result with request code 100, the same code
 * used when an order's detail is opened from this list.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;

final class MyOrdersPublishListener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersPublishListener(MyOrdersListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.activity, PublishTaskActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }
}
