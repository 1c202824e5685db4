/*
 * Tab handler that sets taskType to 4 and then selects pendingTab on the task list activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyTaskFilter4Listener implements View.OnClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskFilter4Listener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.taskType = 4;
        this.activity.selectTab(this.activity.pendingTab);
    }
}
