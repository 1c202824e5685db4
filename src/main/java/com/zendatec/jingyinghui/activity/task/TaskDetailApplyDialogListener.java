/*
 * Dismisses the dialog and then starts ApplyAssistantActivity from TaskDetailActivity, whichever
 * button was pressed. The listener holds the activity so it can launch the new screen.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;

final class TaskDetailApplyDialogListener implements DialogInterface.OnClickListener {

    private TaskDetailActivity activity;

    TaskDetailApplyDialogListener(final TaskDetailActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, ApplyAssistantActivity.class);
        this.activity.startActivity(intent);
    }
}
