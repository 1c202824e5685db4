package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Clears the cached friend list before refetching, so the list is rebuilt from fresh data.
 */
final class ConfirmClearListener2 implements DialogInterface.OnClickListener {
    private PickFriendsActivity activity;

    ConfirmClearListener2(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        JingYingHuiApplication.userData.clearFriendCache();
        this.activity.fetchLatestFriends();
    }
}
