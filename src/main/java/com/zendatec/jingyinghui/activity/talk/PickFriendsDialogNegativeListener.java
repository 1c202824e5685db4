/*
 * Dialog negative-button handler for the friend picker: closes the dialog and asks
 * PickFriendsActivity to fetch friends again, leaving the cached friend list in place.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class PickFriendsDialogNegativeListener implements DialogInterface.OnClickListener {
    private PickFriendsActivity activity;

    PickFriendsDialogNegativeListener(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.fetchLatestFriends();
    }
}
