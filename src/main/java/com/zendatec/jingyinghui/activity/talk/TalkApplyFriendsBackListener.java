/*
 * Back-button handler for TalkApplyFriendsListActivity. It runs the activity's static
 * markDestroyed while the activity is still running, and only then finishes it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class TalkApplyFriendsBackListener implements View.OnClickListener {
    private TalkApplyFriendsListActivity activity;

    TalkApplyFriendsBackListener(TalkApplyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TalkApplyFriendsListActivity.markDestroyed(activity);
        activity.finish();
    }
}
