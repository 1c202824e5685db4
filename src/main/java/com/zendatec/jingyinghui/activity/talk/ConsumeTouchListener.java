/*
 * Touch listener that returns true for every event, so the view consumes all touches.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
