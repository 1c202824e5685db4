/*
 * Finishes TaskDetailActivity on click, returning to the screen that started it.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

//back button event.
final class TaskDetailBackClickListener implements View.OnClickListener {

    private TaskDetailActivity activity;

    TaskDetailBackClickListener(final TaskDetailActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
