package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Avatar pane of the profile page: offers a new picture from the camera or the gallery.
 */
final class MeDetailSecondClickListener implements View.OnClickListener {

    private MeDetailActivity activity;

    MeDetailSecondClickListener(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The click and its view are only passed on as a call to getShareUrl.
        activity.getShareUrl();
    }
}
