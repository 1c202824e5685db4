// Stand-in for com.game.wheel.adapter.base.WheelAdapter, from a wheel-widget library the app used
// but no registry serves: gives a WheelView its items, each as a view.
package com.game.wheel.adapter.base;

import android.view.View;

public abstract class WheelAdapter {

    public abstract int getItemsCount();

    /** The view of the item at index; cachedView is this index's view from before, or null. */
    public abstract View getItem(int index, View cachedView);
}
