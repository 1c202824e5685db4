/*
 * On each animation frame, unboxes the animator's current Integer value and passes it as an int to
 * the bound list view's applyAnimatedValue; non-Integer values fail the cast.
 */
package com.alvotor.ui;

import com.nineoldandroids.animation.ValueAnimator;

final class ListViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private PullToRefreshListView listView;

    ListViewAnimatorUpdateListener(PullToRefreshListView pullToRefreshListView) {
        listView = pullToRefreshListView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        listView.applyAnimatedValue(((Integer) animation.getAnimatedValue()).intValue());
    }
}
