/*
 * Opens PublishTaskActivity for a result with request code 100, so TaskListActivity's result
 * handling must match that same code.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

final class TaskListPublishClickListener implements View.OnClickListener {

    private TaskListActivity activity;

    TaskListPublishClickListener(final TaskListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent(this.activity, PublishTaskActivity.class);
        this.activity.startActivityForResult(intent, 100);
    }

}
