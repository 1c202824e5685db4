/*
 * Consumes every touch event by returning true, so the view it is set on passes no touch further.
 */
package com.zendatec.jingyinghui.friend;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
