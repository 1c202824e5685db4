/*
 * Fills the friend picker's list once the grouped friends are ready, and ignores messages after
 * the activity starts finishing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PickFriendsHandler extends Handler {
    private PickFriendsActivity activity;

    PickFriendsHandler(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Drops the message if the activity is closing, so no views are touched after it goes
        // away.
        if (this.activity.isFinishing()) {
            return;
        }
        switch (message.what) {
            default: {
                return;
            }
            // Code 1 hides the spinner and passes friendsByLetter and letters to the adapter; both
            // must be filled before this is sent.
            case 1: {
                this.activity.progressView.setVisibility(View.GONE);
                this.activity.adapter.setFriendGroups(
                        this.activity.friendsByLetter, this.activity.letters);
                return;
            }
        }
    }
}
