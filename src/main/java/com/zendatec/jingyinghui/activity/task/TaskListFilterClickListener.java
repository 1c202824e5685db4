/*
 * Selects tab index 1 on TaskListActivity, the counterpart of the all filter listener's index 0.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TaskListFilterClickListener implements View.OnClickListener {

    private TaskListActivity activity;

    TaskListFilterClickListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.selectTab(1);
    }
}
