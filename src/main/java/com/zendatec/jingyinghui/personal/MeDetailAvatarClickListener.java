package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Header button of the profile page: shares the profile card.
 */
final class MeDetailAvatarClickListener implements View.OnClickListener {

    private MeDetailActivity activity;

    MeDetailAvatarClickListener(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Every click shares the profile card, whichever view was tapped. Repeated taps call
        // shareProfile again each time.
        activity.shareProfile();
    }
}
