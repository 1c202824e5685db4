package com.zendatec.jingyinghui.activity.task;

import android.view.View;

/**
 * The apply button: sends the apply request for the shown task.
 */
final class TaskApplyClickListener implements View.OnClickListener {

    private TaskDetailActivity activity;

    TaskApplyClickListener(final TaskDetailActivity theActivity) {
        this.activity = theActivity;
    }

    /**
     * Every click goes straight to applyTask, whatever has loaded; the view is not used.
     */
    @Override
    public void onClick(View v) {
        this.activity.applyTask();
    }
}
