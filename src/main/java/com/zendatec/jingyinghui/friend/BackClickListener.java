package com.zendatec.jingyinghui.friend;

import android.view.View;

/**
 * Releases the activity's resources before finishing, in that order.
 */
final class BackClickListener implements View.OnClickListener {
    private UserRequestListActivity activity;

    BackClickListener(UserRequestListActivity userRequestListActivity) {
        this.activity = userRequestListActivity;
    }

    @Override
    public final void onClick(View view) {
        UserRequestListActivity.releaseResources(this.activity);
        this.activity.finish();
    }
}
