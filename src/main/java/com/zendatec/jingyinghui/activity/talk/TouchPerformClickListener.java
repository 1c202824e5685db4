/*
 * While the activity's input is visible, any touch on the watched view performs a click on
 * sendIcon; false is returned in both cases, so the touch still reaches the view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;

final class TouchPerformClickListener implements View.OnTouchListener {
    private UserDynamicActivity activity;

    TouchPerformClickListener(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.activity.inputVisible) {
            this.activity.sendIcon.performClick();
            return false;
        }
        return false;
    }
}
