/*
 * Click handler on the team screen that asks for confirmation before clearing the conversation.
 * The confirm action is wired to the negative button and cancel to the positive button, so the
 * labels rather than the button roles tell which is which. ConfirmClearListener reaches the
 * activity through this object's package-visible field.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ClearDialogListener implements View.OnClickListener {
    JYHTeamActivity activity;

    ClearDialogListener(JYHTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.more_option);
        String message = activity.getResources().getString(R.string.already_delete_all_records_this_conversation);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok,
                new ConfirmClearListener(this));

        builder.setPositiveButton(R.string.cancel,
                new CancelDialogListener());

        builder.create().show();
    }
}
