/*
 * Dismisses the dialog it is attached to and does nothing else: no request is sent and no activity
 * state changes.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

/**
 * Cancel disband group listener
 */
final class CancelDisbandListener implements DialogInterface.OnClickListener {

    CancelDisbandListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
