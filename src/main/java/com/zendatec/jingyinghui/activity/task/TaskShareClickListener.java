package com.zendatec.jingyinghui.activity.task;

import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * The contact button: opens the publisher's page. Does nothing until the task has loaded.
 */
final class TaskShareClickListener implements View.OnClickListener {

    private TaskDetailActivity activity;

    TaskShareClickListener(final TaskDetailActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.task != null) {
            // custId must parse as a long; a null, empty or non-numeric id throws
            // NumberFormatException.
            this.activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(
                    Long.valueOf(this.activity.task.custId).longValue()));
        }
    }
}
