/*
 * Subclass of PullToRefreshListView with the same three constructors, plus an applyAnimatedValue
 * overload that takes boxed Integer values.
 */
package com.alvotor.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second name of the pull-to-refresh list; it behaves as PullToRefreshListView.
 */
public class PullToRefreshListView2 extends PullToRefreshListView {

    public PullToRefreshListView2(Context context) {
        super(context);
    }

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unboxes and forwards to the int version; a null value throws NullPointerException.
     */
    final void applyAnimatedValue(Integer value) {
        applyAnimatedValue(value.intValue());
    }
}
