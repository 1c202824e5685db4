/*
 * Opens the map-app chooser when the nav button is tapped, through the activity's
 * showNavigationChooser.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.view.View;

final class NavigateClickListener implements View.OnClickListener {
    private LocationNavigationActivity activity;

    NavigateClickListener(LocationNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showNavigationChooser();
    }
}
