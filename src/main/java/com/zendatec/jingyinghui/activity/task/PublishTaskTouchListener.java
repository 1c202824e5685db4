/*
 * Hides the soft keyboard on any touch of the view and returns false, so the touch still reaches
 * the view's normal handling.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.MotionEvent;
import android.view.View;

final class PublishTaskTouchListener implements View.OnTouchListener {
    private PublishTaskActivity activity;

    PublishTaskTouchListener(PublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
