/*
 * On each animation frame, unboxes the animator's current Integer value and passes it with the
 * bound grid view to PullToRefreshGridView.applyAnimatedValue; non-Integer values fail the cast.
 */
package com.alvotor.ui;

import com.nineoldandroids.animation.ValueAnimator;

final class GridViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private PullToRefreshGridView gridView;

    GridViewAnimatorUpdateListener(PullToRefreshGridView pullToRefreshGridView) {
        gridView = pullToRefreshGridView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PullToRefreshGridView.applyAnimatedValue(gridView, (Integer) animation.getAnimatedValue());
    }
}
