/*
 * Dismisses the dialog it is attached to and leaves the group and its admin unchanged;
 * JoinLeaveClickListener wires it to the button labeled cancel.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

/**
 * Cancel transfer listener
 */
final class CancelTransferListener implements DialogInterface.OnClickListener {

    CancelTransferListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
