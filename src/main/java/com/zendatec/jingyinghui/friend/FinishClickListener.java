/*
 * Finishes InviteFriendActivity on click; InviteFriendActivity attaches it to its close button.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private InviteFriendActivity activity;

    FinishClickListener(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
