/*
 * Adds a pull-down refresh header and a load-more footer to a ListView. It tracks one header state
 * out of STATE_DONE, STATE_PULL, STATE_RELEASE and STATE_REFRESHING, plus a loadingMore flag.
 * onTouchEvent turns a drag into pullOffset, which becomes extra top padding, and dispatchDraw
 * paints the detached header into that gap. bounceTo animates the offset through ValueAnimator
 * callbacks. Load-more is triggered by the scroll callbacks or by an upward drag at the bottom,
 * each guarded by canLoadMore. finishLoading ends both jobs and stamps the refresh time shown in
 * the header.
 */
package com.alvotor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Date;

/**
 * ListView with pull-down refresh and load-more.
 * <p>
 * Pulling down at the top of the list shows the pull_header row above the items; pulled past its
 * height and released, the row stays while OnRefreshListener.onRefresh runs. The row is drawn in
 * the list's top padding and is not an item of the list, so item positions are the adapter's own.
 * Scrolling to the end (or pulling up there) shows the pull_up_loading footer and calls the load
 * listener (OnLoadListener.onLoad or OnLoadMoreListener.onLoadMore). Any of onRefreshComplete,
 * onLoadComplete, stopRefresh, stopRefreshing and resetRefreshState ends both. While load-more is
 * switched off (setLoadMoreEnabled(false) and its other names) the footer says there is no more.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Header hidden (or going away), nothing running. */
    private static final int STATE_DONE = 0;
    /** Pulled less than the header height: letting go hides the header. */
    private static final int STATE_PULL = 1;
    /** Pulled past the header height: letting go refreshes. */
    private static final int STATE_RELEASE = 2;
    /**
     * Entered by letting go in STATE_RELEASE; touch pulls are then ignored and the header is held
     * at full height until finishLoading.
     */
    private static final int STATE_REFRESHING = 3;

    /** The header moves this many times slower than the finger. */
    private static final float PULL_RESISTANCE = 1.7f;
    private static final int BOUNCE_DURATION = 300;

    private View headerView;
    private View headerHint;
    private ImageView headerArrow;
    private View headerSpinner;
    private TextView headerText;
    private TextView headerLastUpdated;
    /**
     * Set by layoutHeader; it stays 0 until the list has a width, and while it is 0 any positive
     * pull counts as STATE_RELEASE.
     */
    private int headerHeight;

    private View footerView;
    private View footerLoading;
    private View footerEnd;

    /**
     * The top padding given by layout or setPadding, without the pull; setPadding keeps it up to
     * date.
     */
    private int basePaddingTop;
    /** How far the items are pushed down by the header. */
    private int pullOffset;
    private ValueAnimator bounceAnimator;
    /**
     * Offset the running animation ends on; onAnimationFinished applies it.
     */
    private int bounceTarget;

    private int state = STATE_DONE;
    private boolean loadingMore;
    /**
     * Cleared by loadMore just before it calls a listener and set by finishLoading, so loadMore
     * can tell whether the load finished inside that call.
     */
    private boolean finishedDuringCall;
    private boolean loadMoreEnabled = true;
    /**
     * True from any non-idle scroll state until the next idle; onScroll loads more only while it
     * holds.
     */
    private boolean userScrolling;

    /**
     * -1 when no gesture is tracked; otherwise the ACTION_DOWN y, used to spot an upward drag at
     * the end of the list.
     */
    private float downY = -1;
    private float pullStartY = -1;
    private boolean pulling;
    private final int touchSlop;
    /**
     * Wall-clock millis of the last finished refresh; while it is 0 the last-updated line is
     * hidden.
     */
    private long lastUpdated;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private OnLoadMoreListener loadMoreListener;

    public PullToRefreshListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        basePaddingTop = getPaddingTop();

        headerView = inflater.inflate(R.layout.pull_header, null);
        headerHint = headerView.findViewById(R.id.ptr_id_header);
        headerArrow = (ImageView) headerView.findViewById(R.id.ptr_id_image);
        headerSpinner = headerView.findViewById(R.id.ptr_id_spinner);
        headerText = (TextView) headerView.findViewById(R.id.ptr_id_text);
        headerLastUpdated = (TextView) headerView.findViewById(R.id.ptr_id_last_updated);

        footerView = inflater.inflate(R.layout.pull_up_loading, null);
        footerLoading = footerView.findViewById(R.id.pull_up_loading);
        footerEnd = footerView.findViewById(R.id.load_end);
        // The footer has no data and cannot be selected, and getFooterViewsCount includes it in
        // the item checks below.
        addFooterView(footerView, null, false);

        // Registers this list as its own scroll listener, since onScrollStateChanged and onScroll
        // drive load-more.
        super.setOnScrollListener(this);
        // Fills the header texts before first use; layoutHeader returns early here because the
        // width is still 0.
        setState(STATE_DONE);
        updateFooter();
    }

    // ---- listeners

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /**
     * This overload takes an OnLoadListener and fills the same slot as setOnLoadListener; the
     * OnLoadMoreListener overload has its own slot.
     */
    public void setOnLoadMoreListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /**
     * loadMore prefers loadListener, so this listener is called only while no OnLoadListener is
     * set.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    // ---- state

    /** True while a refresh or a load-more started by this list has not been completed. */
    public boolean isLoading() {
        return loadingMore || state == STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onRefreshComplete() {
        finishLoading();
    }

    public void onLoadComplete() {
        finishLoading();
    }

    public void stopRefresh() {
        finishLoading();
    }

    public void stopRefreshing() {
        finishLoading();
    }

    public void resetRefreshState() {
        finishLoading();
    }

    /** Hides the header at once and forgets any refresh or load-more in progress. */
    public void reset() {
        // cancelBounce detaches the animation, so no later frame moves the offset that is set
        // below.
        cancelBounce();
        pulling = false;
        downY = -1;
        loadingMore = false;
        setState(STATE_DONE);
        setPullOffset(0);
        updateFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    /**
     * This and the next two setters only forward to setLoadMoreEnabled.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        setLoadMoreEnabled(canLoadMore);
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setPullLoadEnable(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    private void finishLoading() {
        // Lets a loadMore whose listener calls back here synchronously leave loadingMore off.
        finishedDuringCall = true;
        loadingMore = false;
        updateFooter();
        // Only an active refresh hides the header and stamps lastUpdated; ending a load-more
        // leaves a pull in progress alone.
        if (state == STATE_REFRESHING) {
            lastUpdated = System.currentTimeMillis();
            setState(STATE_DONE);
            bounceTo(0);
        }
    }

    // ---- refresh

    private void startRefresh() {
        setState(STATE_REFRESHING);
        // The header stays fully shown, with pullOffset equal to headerHeight, until finishLoading
        // bounces it back.
        bounceTo(headerHeight);
        if (refreshListener != null) {
            // Called after the state change, so a listener that completes at once still ends in
            // STATE_DONE with the header going away.
            refreshListener.onRefresh();
        }
    }

    private void setState(int newState) {
        state = newState;
        headerHint.setVisibility(View.VISIBLE);
        if (newState == STATE_REFRESHING) {
            headerArrow.setVisibility(View.GONE);
            headerSpinner.setVisibility(View.VISIBLE);
            headerText.setText(R.string.ptr_refreshing);
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerSpinner.setVisibility(View.GONE);
            // The arrow is turned upside down only in STATE_RELEASE.
            headerArrow.setRotation(newState == STATE_RELEASE ? 180f : 0f);
            headerText.setText(newState == STATE_RELEASE ? R.string.ptr_release_to_refresh : R.string.ptr_pull_to_refresh);
        }
        if (lastUpdated > 0) {
            headerLastUpdated.setVisibility(View.VISIBLE);
            headerLastUpdated.setText(getResources().getString(R.string.ptr_last_updated,
                    DateFormat.getTimeFormat(getContext()).format(new Date(lastUpdated))));
        } else {
            headerLastUpdated.setVisibility(View.GONE);
        }
        // The header is re-measured because the new texts may change its height; invalidate
        // repaints it, since it is not a child view.
        layoutHeader();
        invalidate();
    }

    // ---- load more

    private void loadMore() {
        if (loadListener == null && loadMoreListener == null) {
            return;
        }
        // Shows the spinner during the call without setting loadingMore yet.
        updateFooter(true);
        // The listeners skip their request while isLoading() is true, so the flag is set after
        // the call; a load that completes within the call leaves it off.
        finishedDuringCall = false;
        if (loadListener != null) {
            loadListener.onLoad();
        } else {
            loadMoreListener.onLoadMore();
        }
        loadingMore = !finishedDuringCall;
        updateFooter();
    }

    private boolean canLoadMore() {
        // Needs load-more switched on, no load or refresh running, and at least one adapter item
        // beyond header and footer rows; e.g. getCount 1 with the single footer means no items.
        return loadMoreEnabled && !loadingMore && state == STATE_DONE
                && getCount() > getHeaderViewsCount() + getFooterViewsCount();
    }

    private void updateFooter() {
        updateFooter(loadingMore);
    }

    private void updateFooter(boolean loading) {
        // With no adapter set yet the end text stays hidden.
        boolean hasItems = getAdapter() != null && getCount() > getHeaderViewsCount() + getFooterViewsCount();
        footerLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The end row shows only when nothing is loading, load-more is off and there are items to
        // end.
        footerEnd.setVisibility(!loading && !loadMoreEnabled && hasItems ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        userScrolling = scrollState != SCROLL_STATE_IDLE;
        // A scroll that comes to rest at the bottom also loads more, if canLoadMore allows.
        if (scrollState == SCROLL_STATE_IDLE && isAtBottom() && canLoadMore()) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only scrolling by the user loads more; laying out a short first page does not.
        if (userScrolling && firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore()) {
            loadMore();
        }
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // -1 when the list is not at its top, so a pull can only start from a later move
                // once the top is reached.
                pullStartY = isAtTop() ? event.getY() : -1;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, or with no refresh listener, moves go straight to the
                // ListView.
                if (refreshListener == null || state == STATE_REFRESHING) {
                    break;
                }
                // Reaching the top in the middle of a gesture sets the start point there, so the
                // pull is measured from that y rather than from ACTION_DOWN.
                if (pullStartY < 0) {
                    if (isAtTop()) {
                        pullStartY = event.getY();
                    }
                    break;
                }
                float pulled = (event.getY() - pullStartY) / PULL_RESISTANCE;
                // The slop is compared with raw finger travel, but the offset uses the resisted
                // value; e.g. with a slop of 16, a 20 px drag starts a pull of 11 px.
                if (pulled > 0 && (pulling || (isAtTop() && event.getY() - pullStartY > touchSlop))) {
                    if (!pulling) {
                        pulling = true;
                        // A pull that starts during a bounce takes over from the animation.
                        cancelBounce();
                    }
                    setPullOffset((int) pulled);
                    // The resisted distance is compared with headerHeight, so with a 100 px header
                    // the finger moves 170 px before letting go refreshes.
                    int newState = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
                    if (newState != state) {
                        setState(newState);
                    }
                    return true;
                } else if (pulling) {
                    pulling = false;
                    setPullOffset(0);
                    setState(STATE_DONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasPulling = pulling;
                pulling = false;
                pullStartY = -1;
                if (wasPulling) {
                    // ACTION_CANCEL never starts a refresh, even from STATE_RELEASE.
                    if (state == STATE_RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setState(STATE_DONE);
                        bounceTo(0);
                    }
                    // The list must not take the end of a pull as a tap on an item.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Pulling up at the end of a list that does not scroll.
                if (downY >= 0 && downY - event.getY() > touchSlop && isAtBottom() && canLoadMore()) {
                    loadMore();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * An empty list counts as at the bottom; otherwise the last position must be visible with its
     * bottom inside the bottom padding.
     */
    private boolean isAtBottom() {
        int count = getCount();
        if (count == 0) {
            return true;
        }
        if (getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        // A missing last child is treated as at the bottom.
        return last == null || last.getBottom() <= getHeight() - getPaddingBottom();
    }

    // ---- header drawing and animation

    private void setPullOffset(int offset) {
        offset = Math.max(0, offset);
        if (offset != pullOffset) {
            pullOffset = offset;
            // super.setPadding is used so that basePaddingTop keeps the value without the pull.
            super.setPadding(getPaddingLeft(), basePaddingTop + offset, getPaddingRight(), getPaddingBottom());
            invalidate();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Callers set the base; the current pull is added back, so a header in progress keeps its
        // gap.
        basePaddingTop = top;
        super.setPadding(left, top + pullOffset, right, bottom);
    }

    private void layoutHeader() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        // An exact width and unbounded height let the header take its own height.
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // Laid out at the origin; dispatchDraw moves it into place by translating the canvas.
        headerView.layout(0, 0, width, headerHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutHeader();
        // A size change while refreshing pins the offset to the new header height, unless an
        // animation is moving it.
        if (state == STATE_REFRESHING && bounceAnimator == null) {
            setPullOffset(headerHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pullOffset > 0 && headerHeight > 0) {
            int save = canvas.save();
            // Clipping to the gap shows only the header's lower part while it is partly pulled;
            // e.g. header 100 and offset 40 translate to basePaddingTop minus 60, showing its
            // lowest 40 px.
            canvas.clipRect(0, basePaddingTop, getWidth(), basePaddingTop + pullOffset);
            canvas.translate(0, basePaddingTop + pullOffset - headerHeight);
            headerView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void bounceTo(int target) {
        // The old animator is detached first so it reports nothing after the new one starts.
        cancelBounce();
        bounceTarget = target;
        // No animation when already at the target, though bounceTarget is still updated.
        if (pullOffset == target) {
            return;
        }
        bounceAnimator = ValueAnimator.ofInt(pullOffset, target);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.addUpdateListener(new ListViewAnimatorUpdateListener(this));
        bounceAnimator.addListener(new ListViewAnimatorListener(this));
        bounceAnimator.start();
    }

    private void cancelBounce() {
        if (bounceAnimator != null) {
            // Clearing the field and removing listeners before cancel leaves pullOffset where the
            // animation stopped.
            ValueAnimator animator = bounceAnimator;
            bounceAnimator = null;
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Entry point for animation values; setPullOffset turns negative values into 0.
     */
    final void applyAnimatedValue(int value) {
        setPullOffset(value);
    }

    static void onAnimationFinished(PullToRefreshListView listView) {
        // Ends exactly on bounceTarget, whatever value the last animated frame gave.
        listView.bounceAnimator = null;
        listView.setPullOffset(listView.bounceTarget);
    }
}
