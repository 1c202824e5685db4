package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyTaskFilter1Listener implements View.OnClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskFilter1Listener(MyTaskListActivity paramMyTaskListActivity)
    {
        this.activity = paramMyTaskListActivity;
    }
    
    /**
     * Task type 1 goes with the all tab.
     */
    public final void onClick(View paramView)
    {
        this.activity.taskType = 1;
        this.activity.selectTab(this.activity.allTab);
    }
}
