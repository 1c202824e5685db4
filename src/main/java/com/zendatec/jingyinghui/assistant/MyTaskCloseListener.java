package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyTaskCloseListener implements View.OnClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskCloseListener(MyTaskListActivity paramMyTaskListActivity)
    {
        this.activity = paramMyTaskListActivity;
    }
    
    /**
     * Closes the task list.
     */
    public final void onClick(View paramView)
    {
        this.activity.finish();
    }
}
