/*
 * Lets a grid be pulled down from its top to start a refresh, showing the pull as extra top
 * padding rather than as a header view. Touch events drive it: ACTION_DOWN, or the first move once
 * the grid is at its top, records a start point, and moves past touch slop set the offset. On
 * release the grid either holds the offset at the trigger distance and calls the listener, or
 * animates back to zero. bounceTo runs a ValueAnimator whose listeners feed the static
 * applyAnimatedValue and onAnimationFinished, and onRefreshComplete brings the offset back to
 * zero.
 */
package com.alvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * GridView with pull-down refresh: pulled down at the top, the grid follows the finger; let go
 * past the trigger distance it stays there and calls the OnRefreshListener until
 * onRefreshComplete, otherwise it springs back.
 */
public class PullToRefreshGridView extends GridView {

    /**
     * Finger travel is divided by this, so a 170 px drag moves the grid down 100 px.
     */
    private static final float PULL_RESISTANCE = 1.7f;
    private static final int BOUNCE_DURATION = 300;
    /**
     * In dp; the constructor converts it, e.g. 60 dp at density 2.0 gives 120 px.
     */
    private static final int TRIGGER_DP = 60;

    private PullToRefreshListView.OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means no start point; otherwise it is the y at which the grid was seen at its top during
     * this gesture.
     */
    private float pullStartY = -1;
    private boolean pulling;
    private int basePaddingTop;
    private int pullOffset;
    private int bounceTarget;
    private ValueAnimator bounceAnimator;
    private final int triggerDistance;

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here; every pull offset is added to this value.
        basePaddingTop = getPaddingTop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        bounceTo(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // No pull while a refresh runs or when nobody listens, so the move reaches the
                // grid as a normal scroll.
                if (refreshing || refreshListener == null) {
                    break;
                }
                if (pullStartY < 0) {
                    if (isAtTop()) {
                        pullStartY = event.getY();
                    }
                    break;
                }
                float pulled = (event.getY() - pullStartY) / PULL_RESISTANCE;
                if (pulled > 0 && (pulling || (isAtTop()
                        && event.getY() - pullStartY > ViewConfiguration.get(getContext()).getScaledTouchSlop()))) {
                    pulling = true;
                    setPullOffset((int) pulled);
                    return true;
                } else if (pulling) {
                    pulling = false;
                    setPullOffset(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                if (pulling) {
                    pulling = false;
                    // A cancelled gesture never refreshes, even past the trigger distance.
                    if (pullOffset >= triggerDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        bounceTo(triggerDistance);
                        refreshListener.onRefresh();
                    } else {
                        bounceTo(0);
                    }
                    // A synthetic cancel makes the grid drop its own gesture, so the release is
                    // not taken as an item click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setPullOffset(int offset) {
        offset = Math.max(0, offset);
        if (offset != pullOffset) {
            pullOffset = offset;
            setPadding(getPaddingLeft(), basePaddingTop + offset, getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Listeners are removed before cancel so the old animator reports nothing back to this grid.
     */
    private void bounceTo(int target) {
        if (bounceAnimator != null) {
            ValueAnimator animator = bounceAnimator;
            bounceAnimator = null;
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        bounceTarget = target;
        // bounceTarget is stored even when no animation is needed.
        if (pullOffset == target) {
            return;
        }
        bounceAnimator = ValueAnimator.ofInt(pullOffset, target);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.addUpdateListener(new GridViewAnimatorUpdateListener(this));
        bounceAnimator.addListener(new GridViewAnimatorListener(this));
        bounceAnimator.start();
    }

    static void applyAnimatedValue(PullToRefreshGridView gridView, Integer value) {
        gridView.setPullOffset(value.intValue());
    }

    /**
     * Ends exactly on bounceTarget, whatever value the last animated frame gave.
     */
    static void onAnimationFinished(PullToRefreshGridView gridView) {
        gridView.bounceAnimator = null;
        gridView.setPullOffset(gridView.bounceTarget);
    }
}
