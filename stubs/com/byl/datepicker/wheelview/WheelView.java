// Stand-in for com.byl.datepicker.wheelview.WheelView, from an obfuscated date-picker wheel library
// the app used but no registry serves: a small working picker wheel. It shows five of its adapter's
// items in a column with the chosen one in the middle; dragging scrolls through them, and on
// release it settles on the nearest, which getCurrentItem() reports. The app's code asks it, by
// static calls, about the wheel that last drew its items: a() its adapter, d() whether it is
// cyclic, and a.a(index) whether it shows that item.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static WheelView lastDrawn;

    private final SparseArray<View> itemViews = new SparseArray<View>();
    private WheelViewAdapter adapter;
    private boolean cyclic;
    /** The item in the middle, with the fraction of the way to the next one while dragged. */
    private float position;
    private float lastTouchY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The adapter of the wheel that last drew its items. */
    public static WheelViewAdapter a() {
        return lastDrawn.adapter;
    }

    /** Whether the wheel that last drew its items is cyclic. */
    public static boolean d() {
        return lastDrawn.cyclic;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        itemViews.clear();
        position = 0;
        requestLayout();
        invalidate();
    }

    /** When cyclic, after the last item comes the first again. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return cyclic ? mod(Math.round(position), adapter.a()) : Math.round(position);
    }

    public void setCurrentItem(int index) {
        position = cyclic ? mod(index, adapter.a()) : Math.max(0, Math.min(adapter.a() - 1, index));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.a() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position += (lastTouchY - event.getY()) / itemHeight();
                if (!cyclic) {
                    position = Math.max(0, Math.min(adapter.a() - 1, position));
                }
                lastTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setCurrentItem(Math.round(position));
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (adapter != null && adapter.a() > 0) {
            View item = itemView(0);
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = item.getMeasuredWidth();
            height = item.getMeasuredHeight() * VISIBLE_ITEMS;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.a() == 0) {
            return;
        }
        int count = adapter.a();
        int itemHeight = itemHeight();
        if (getWidth() <= 0 || itemHeight <= 0) {
            return;
        }
        float middleTop = (getHeight() - itemHeight) / 2f;
        int first = (int) Math.floor(position - middleTop / itemHeight);
        int last = (int) Math.ceil(position + (getHeight() - middleTop) / itemHeight);
        lastDrawn = this;
        com.byl.datepicker.wheelview.a.set(first, last - first + 1);
        for (int i = first; i <= last; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            View item = itemView(mod(i, count));
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            canvas.save();
            canvas.translate(0, middleTop + (i - position) * itemHeight);
            item.draw(canvas);
            canvas.restore();
        }
    }

    private int itemHeight() {
        View item = itemView(0);
        item.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                MeasureSpec.UNSPECIFIED);
        return item.getMeasuredHeight();
    }

    private View itemView(int index) {
        View cached = itemViews.get(index);
        View item = adapter.getItem(index, cached, getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null);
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
