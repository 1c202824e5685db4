package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section at the top drawn over the list while the
 * section scrolls, and pushes it up when the next section's header arrives. The adapter must
 * implement PinnedHeaderAdapter (see PinnedSectionAdapter); header views added with addHeaderView
 * scroll away as usual.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Tells the list which rows are section headers and builds the header view of a section.
	 */
	public interface PinnedHeaderAdapter {
		public int getHeaderId(int position);

		public boolean isPinnedPosition(int position);

		public View getPinnedHeaderView(int section, View convertView, ViewGroup parent);
	}

	private OnScrollListener scrollListener;
	private PinnedHeaderAdapter pinnedAdapter;
	private View currentHeader;
	private int currentSection = -1;
	private float headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// The list listens to its own scrolling through super, because this class's
		// setOnScrollListener only stores the caller's listener. Calling it here would lose the
		// header updates.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter leaves pinnedAdapter null, and then updateHeader never pins a header.
		pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
		// Reset so that a header view or section id from the old adapter is not reused for the new
		// one.
		currentHeader = null;
		currentSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The caller's listener is only kept here and is called from onScrollStateChanged and
		// onScroll. The list itself stays registered as the real listener.
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Runs on every scroll callback, after the caller's listener.
		updateHeader(firstVisibleItem);
	}

	private void updateHeader(int firstVisibleItem) {
		// Positions of the adapter start after the list's own header views.
		int position = firstVisibleItem - getHeaderViewsCount();
		// The adapter count includes the list's header and footer views. For example, 2 headers,
		// 10 rows and 1 footer give a count of 13 and 10 rows.
		int rows = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// Nothing is pinned while a header or footer view is at the top, or when the list is
		// empty.
		if (pinnedAdapter == null || position < 0 || position >= rows || getChildCount() == 0) {
			currentHeader = null;
			invalidate();
			return;
		}
		int section = pinnedAdapter.getHeaderId(position);
		// The old header view is passed as convertView, so the adapter can rebind it instead of
		// inflating a new one.
		if (currentHeader == null || section != currentSection) {
			currentHeader = pinnedAdapter.getPinnedHeaderView(section, currentHeader, this);
			currentSection = section;
		}
		// Measured on every update because the list width can change between scrolls.
		measureHeader(currentHeader);
		headerOffset = 0;
		// The next section's header row pushes the pinned one up as it reaches it.
		if (position + 1 < rows && pinnedAdapter.isPinnedPosition(position + 1) && getChildCount() > 1) {
			// Child 1 is the row just below the first visible one. If the header is 40 px tall and
			// that row's top is at 25, the offset is -15 and the header is drawn 15 px higher.
			int nextTop = getChildAt(1).getTop();
			int height = currentHeader.getMeasuredHeight();
			if (nextTop < height) {
				headerOffset = nextTop - height;
			}
		}
		invalidate();
	}

	private void measureHeader(View header) {
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams params = header.getLayoutParams();
		int heightSpec;
		// A positive height in the layout params is used exactly; otherwise the header takes the
		// height its content wants.
		if (params != null && params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(widthSpec, heightSpec);
		// The header is never added as a child, so it is laid out at 0,0 and positioned by
		// translating the canvas in dispatchDraw.
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first, so the pinned header covers them.
		super.dispatchDraw(canvas);
		if (currentHeader != null) {
			int saveCount = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
			// The clip is in translated coordinates, so a pushed-up header is cut at its own
			// bottom edge.
			canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
			currentHeader.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
}
