/*
 * Click handler that closes the group creation screen by finishing the activity passed to its
 * constructor.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class LaunchGroupCloseClickListener implements View.OnClickListener {
    private LaunchGroupActivity activity;

    LaunchGroupCloseClickListener(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
