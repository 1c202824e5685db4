/*
 * Dialog positive-button handler for the friend picker: closes the dialog, clears the
 * application-wide friend cache held in userData, and then asks PickFriendsActivity to fetch
 * friends. Clearing the cache is the only difference from the negative handler.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class PickFriendsDialogPositiveListener implements DialogInterface.OnClickListener {
    private PickFriendsActivity activity;

    PickFriendsDialogPositiveListener(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        JingYingHuiApplication.userData.clearFriendCache();
        this.activity.fetchLatestFriends();
    }
}
