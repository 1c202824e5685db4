/*
 * Touching the overlay behind the filter panel hides the panel and clears the open tab to -1,
 * consuming the touch so it goes no further.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.MotionEvent;
import android.view.View;

final class FilterPanelTouchListener implements View.OnTouchListener {
    private TaskListActivity activity;

    FilterPanelTouchListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.selectedTab = -1;
        activity.filterPanel.setVisibility(View.GONE);
        return true;
    }
}
