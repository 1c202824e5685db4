/*
 * Closes the friend picker when its finish control is tapped.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PickFriendsFinishClickListener implements View.OnClickListener {
    private PickFriendsActivity activity;

    PickFriendsFinishClickListener(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
