/*
 * Click handler that finishes the task list activity and closes the screen.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class MyTaskCloseListener implements View.OnClickListener
{
    private MyTaskListActivity activity;
    
    MyTaskCloseListener(MyTaskListActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
