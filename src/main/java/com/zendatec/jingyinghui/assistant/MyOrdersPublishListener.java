package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;

final class MyOrdersPublishListener implements View.OnClickListener
{
    private MyOrdersListActivity activity;
    
    MyOrdersPublishListener(MyOrdersListActivity paramMyOrdersListActivity)
    {
        this.activity = paramMyOrdersListActivity;
    }
    
    /**
     * Opens task publishing with request code 100, so the result comes back to onActivityResult.
     */
    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent(this.activity, PublishTaskActivity.class);
        this.activity.startActivityForResult(localIntent, 100);
    }
}
