/*
 * Finishes TaskListActivity on click, returning to the screen that started it.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

//back button event.
final class TaskListBackClickListener implements View.OnClickListener {

    private TaskListActivity activity;

    TaskListBackClickListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }

}
