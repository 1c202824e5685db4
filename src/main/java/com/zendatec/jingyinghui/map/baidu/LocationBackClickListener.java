/*
 * Closes the location navigation screen when its back button is tapped, the same end result as the
 * activity's back-key handling.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.view.View;

final class LocationBackClickListener implements View.OnClickListener {
    private LocationNavigationActivity activity;

    LocationBackClickListener(LocationNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
