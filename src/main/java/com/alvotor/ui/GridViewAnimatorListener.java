/*
 * Sends both end and cancel of an animation to PullToRefreshGridView.onAnimationFinished for the
 * bound grid view, so a completed animation and an interrupted one run the same finishing step.
 * Start and repeat are ignored.
 */
package com.alvotor.ui;

import com.nineoldandroids.animation.Animator;

final class GridViewAnimatorListener implements Animator.AnimatorListener {

    private PullToRefreshGridView gridView;

    GridViewAnimatorListener(PullToRefreshGridView pullToRefreshGridView) {
        gridView = pullToRefreshGridView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        PullToRefreshGridView.onAnimationFinished(gridView);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PullToRefreshGridView.onAnimationFinished(gridView);
    }
}
