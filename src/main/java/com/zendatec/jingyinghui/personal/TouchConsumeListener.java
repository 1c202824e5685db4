package com.zendatec.jingyinghui.personal;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every touch event it receives.
 */
final class TouchConsumeListener implements View.OnTouchListener {
    /**
     * Returning true stops the touch from reaching the views underneath.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Just consume this touch event
        return true;
    }
}
