/*
 * Click handler on the publisher menu row that opens the orders list screen with no extras.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.MyOrdersListActivity;

final class MyOrdersClickListener implements View.OnClickListener
{
    private MePublisherActivity activity;

    MyOrdersClickListener(MePublisherActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
	Intent myOrdersIntent = new Intent(activity, MyOrdersListActivity.class);
	activity.startActivity(myOrdersIntent);
    }

}
