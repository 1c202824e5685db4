/*
 * Click handler that shows the loading view and then starts the avatar upload through the group
 * creation screen's static uploadAvatar.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ShowHintClickListener implements View.OnClickListener {
    private LaunchGroupActivity activity;

    ShowHintClickListener(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.loadingView.setVisibility(View.VISIBLE);
        LaunchGroupActivity.uploadAvatar(activity);
    }
}
