// Stand-in for com.game.wheel.widgets.WheelView, from a wheel-widget library the app used but no
// registry serves: a small working slot-machine reel. It shows its adapter's items in a column,
// the current one in the middle (a wrap_content height shows just that one), and scroll(...) spins
// it down through the items and stops on the chosen one, then tells its listeners.
package com.game.wheel.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.game.wheel.adapter.base.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<WheelListener> listeners = new ArrayList<WheelListener>();
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private WheelAdapter adapter;
    private boolean cyclic;
    /** The item in the middle, with the fraction of the way to the next one while spinning. */
    private float position;
    private ValueAnimator animator;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        requestLayout();
        invalidate();
    }

    /** After the last item comes the first again. */
    public void enableCyclic() {
        cyclic = true;
        invalidate();
    }

    public void addWheelListener(WheelListener listener) {
        listeners.add(listener);
    }

    /** Stops any spin and shows the first item. */
    public void resetPosition() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        position = 0;
        invalidate();
    }

    /**
     * Spins past itemsToScroll items and on to the item at position (counted round the wheel when
     * cyclic), taking duration milliseconds, then tells the listeners that the wheel stopped.
     */
    public void scroll(int itemsToScroll, int position, int duration) {
        int count = adapter.getItemsCount();
        if (animator != null) {
            animator.cancel();
        }
        float start = Math.round(this.position);
        float end;
        if (cyclic) {
            int current = mod((int) start, count);
            end = start + itemsToScroll + mod(mod(position, count) - current, count);
        } else {
            end = Math.max(0, Math.min(count - 1, position));
        }
        final ValueAnimator spin = ValueAnimator.ofFloat(start, end);
        spin.setDuration(duration);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WheelView.this.position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                int count = adapter.getItemsCount();
                WheelView.this.position = cyclic ? mod(Math.round(WheelView.this.position), count)
                        : Math.round(WheelView.this.position);
                invalidate();
                for (WheelListener listener : new ArrayList<WheelListener>(listeners)) {
                    listener.onWheelEnd();
                }
            }
        });
        animator = spin;
        spin.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (adapter != null && adapter.getItemsCount() > 0) {
            View item = itemView(0);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                width = params.width;
                height = params.height;
            } else {
                item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = item.getMeasuredWidth();
                height = item.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemHeight = itemHeight();
        if (width <= 0 || itemHeight <= 0) {
            return;
        }
        float middleTop = (getHeight() - itemHeight) / 2f;
        int first = (int) Math.floor(position - middleTop / itemHeight) - 1;
        int last = (int) Math.ceil(position + (getHeight() - middleTop) / itemHeight) + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = first; i <= last; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            View item = itemView(mod(i, count));
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), middleTop + (i - position) * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    private int itemHeight() {
        View item = itemView(0);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        if (params != null && params.height > 0) {
            return params.height;
        }
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return item.getMeasuredHeight();
    }

    private View itemView(int index) {
        View cached = itemViews.get(index);
        View item = adapter.getItem(index, cached);
        if (item != cached) {
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemViews.put(index, item);
        }
        return item;
    }

    private static int mod(int value, int count) {
        return ((value % count) + count) % count;
    }
}
