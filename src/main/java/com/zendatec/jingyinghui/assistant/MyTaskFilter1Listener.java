/*
 * Tab handler for the all-tasks filter: it sets taskType to 1 and then selects allTab on the task
 * list.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyTaskFilter1Listener implements View.OnClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskFilter1Listener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.taskType = 1;
        this.activity.selectTab(this.activity.allTab);
    }
}
