package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Closes the group creation screen.
 */
final class CloseClickListener2 implements View.OnClickListener {
    private LaunchGroupActivity activity;

    CloseClickListener2(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
