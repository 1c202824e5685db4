/*
 * Selects tab index 0 on TaskListActivity, the counterpart of TaskListFilterClickListener's index
 * 1.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TaskListAllFilterClickListener implements View.OnClickListener {

    private TaskListActivity activity;

    TaskListAllFilterClickListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.selectTab(0);
    }
}
