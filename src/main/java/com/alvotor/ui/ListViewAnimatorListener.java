/*
 * Sends both end and cancel of an animation to PullToRefreshListView.onAnimationFinished for the
 * bound list view, so a completed animation and an interrupted one run the same finishing step.
 * Start and repeat are ignored.
 */
package com.alvotor.ui;

import com.nineoldandroids.animation.Animator;

final class ListViewAnimatorListener implements Animator.AnimatorListener {

    private PullToRefreshListView listView;

    ListViewAnimatorListener(PullToRefreshListView pullToRefreshListView) {
        listView = pullToRefreshListView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        PullToRefreshListView.onAnimationFinished(listView);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PullToRefreshListView.onAnimationFinished(listView);
    }
}
