// Stand-in for com.game.wheel.widgets.WheelListener, from a wheel-widget library the app used but no
// registry serves.
package com.game.wheel.widgets;

public interface WheelListener {
    /** The wheel stopped after a scroll. */
    void onWheelEnd();
}
