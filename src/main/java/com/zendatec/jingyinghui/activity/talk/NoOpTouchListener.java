/*
 * A touch listener that returns false for every event, so it never consumes a touch and the view's
 * normal handling, clicks included, still runs.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    NoOpTouchListener() {
    }

    @Override // android.view.View.OnTouchListener
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
