/*
 * Asks for confirmation before clearing the friend-request list. Its clear button hands off to
 * ClearRequestsConfirmListener, which reaches the activity back through this listener.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ClearRequestsClickListener implements View.OnClickListener {
    /**
     * Package-private so ClearRequestsConfirmListener can reach the activity through this
     * listener.
     */
    UserRequestListActivity activity;

    ClearRequestsClickListener(UserRequestListActivity userRequestListActivity) {
        this.activity = userRequestListActivity;
    }

    @Override
    public final void onClick(View view) {
        // With an empty list the click does nothing, so there is no prompt when there is nothing
        // to clear.
        if (this.activity.adapter.getCount() > 0) {
            MessageDialog.Builder builder = new MessageDialog.Builder(this.activity);
            builder.setTitle(R.string.dialog_tip_title);
            builder.setMessage(this.activity.getResources().getString(R.string.request_clear_prompt));
            // The clear action sits on the negative button and cancel on the positive one.
            builder.setNegativeButton(R.string.clear, new ClearRequestsConfirmListener(this));
            builder.setPositiveButton(R.string.dialog_cancel, new CancelDialogListener());
            builder.create().show();
        }
    }
}
