/*
 * Tab handler that sets taskType to 3 and then selects doingTab on the task list activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyTaskFilter3Listener implements View.OnClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskFilter3Listener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.taskType = 3;
        this.activity.selectTab(this.activity.doingTab);
    }
}
