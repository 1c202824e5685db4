/*
 * Each click on the profile page's back button calls exitPage on the MeDetailActivity it was built
 * with.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Header back button of the profile page.
 */
final class MeDetailClickListener implements View.OnClickListener {

    private MeDetailActivity activity;

    MeDetailClickListener(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.exitPage();
    }
}
