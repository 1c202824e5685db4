/*
 * Every size comes from one radius r: a circle is 2r wide and neighbours are r apart, so centres
 * sit 3r apart. setViewPager registers this view as the pager's page-change listener, and
 * onPageSelected moves the filled circle. The page count is read from the pager's adapter on each
 * measure and draw, so a change in that count shows up after setup(), which re-reads the current
 * page and requests a new layout.
 */
package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles under a ViewPager, one per page: pages are filled with the page colour and
 * outlined with the stroke colour, the current page is filled with the fill colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private float radius;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default radius is 3dp; on a screen with density 2 that is 6px.
		radius = 3 * getResources().getDisplayMetrics().density;
		pagePaint.setStyle(Paint.Style.FILL);
		// With a transparent page paint, pages that are not current show only their outline.
		pagePaint.setColor(Color.TRANSPARENT);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.LTGRAY);
		// The outline is 1dp wide, and it is added to the measured size in onMeasure.
		strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
	}

	/**
	 * Follows the pages of the given pager; the pager must already have its adapter.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// The pager must not be null. Setting the listener this way replaces any listener set the
		// same way before.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	/**
	 * Takes the pager's current page and page count and redraws.
	 */
	public void setup() {
		if (viewPager != null) {
			currentPage = viewPager.getCurrentItem();
		}
		requestLayout();
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	/**
	 * Returns 0 with no pager or no adapter, and onDraw then draws nothing.
	 */
	private int getPageCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		float stroke = strokePaint.getStrokeWidth();
		// For example, 3 pages with r = 6, stroke 2 and no padding give 36 + 12 + 4 + 1 = 53. With
		// 0 pages the (count - 1) term goes negative, which the Math.max below clamps.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius
				+ stroke * 2 + 1);
		// With r = 6 and stroke 2, the height is 12 + 4 + 1 = 17.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + stroke * 2 + 1);
		setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius;
		float total = count * 2 * radius + (count - 1) * radius;
		// This is the centre of the first circle, with the row centred in the content area. With
		// width 53, r = 6 and 3 pages, total is 48, so left = 2.5 + 6 = 8.5 and the centres fall
		// at 8.5, 26.5 and 44.5.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			// A currentPage outside 0..count-1 leaves no circle filled.
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
			// The outline is drawn after the fill, so the current page keeps its outline too.
			if (strokePaint.getStrokeWidth() > 0) {
				canvas.drawCircle(cx, cy, radius, strokePaint);
			}
		}
	}

	/**
	 * Scroll offsets are ignored; the filled circle jumps only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
