/*
 * On each animation frame, unboxes the animator's current Integer value and passes it to the bound
 * PullToRefreshListView2's applyAnimatedValue; non-Integer values fail the cast.
 */
package com.alvotor.ui;

import com.nineoldandroids.animation.ValueAnimator;

final class ListView2AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private PullToRefreshListView2 listView2;

    ListView2AnimatorUpdateListener(PullToRefreshListView2 pullToRefreshListView2) {
        listView2 = pullToRefreshListView2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        listView2.applyAnimatedValue((Integer) animation.getAnimatedValue());
    }
}
