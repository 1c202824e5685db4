package com.zendatec.jingyinghui.friend;

import android.view.View;

/**
 * Marks the activity as destroyed before finishing, in that order.
 */
final class BackClickListener implements View.OnClickListener {
    private UserRequestListActivity activity;

    BackClickListener(UserRequestListActivity userRequestListActivity) {
        this.activity = userRequestListActivity;
    }

    @Override
    public final void onClick(View view) {
        UserRequestListActivity.setDestroyed(this.activity);
        this.activity.finish();
    }
}
