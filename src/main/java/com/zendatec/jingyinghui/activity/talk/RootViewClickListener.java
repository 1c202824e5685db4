/*
 * Click handler that shows a confirmation MessageDialog with the confirm_admin5 text; confirming
 * runs ConfirmDisbandListener and cancelling runs CancelDisbandListener.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Dialog;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * Disband group click listener
 */
final class RootViewClickListener implements View.OnClickListener {

    TalkDetailActivity activity;

    RootViewClickListener(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(activity.getResources().getString(R.string.confirm_admin5));

        // The ok label sits on the dialog's negative button and cancel on its positive one;
        // ConfirmDisbandListener receives this listener, whose activity field is package-visible.
        builder.setNegativeButton(R.string.ok, new ConfirmDisbandListener(this));
        builder.setPositiveButton(R.string.cancel_btn, new CancelDisbandListener());
        Dialog dialog = builder.create();
        dialog.show();
    }
}
