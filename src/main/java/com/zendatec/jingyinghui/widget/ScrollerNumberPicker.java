/*
 * Custom view that draws text items one itemHeight apart, with two lines around the center slot
 * and a color and size change for the centered item. Each item's drawn top is offset plus
 * scrollOffset, and a drag sets scrollOffset on all items. On release, a quick long fling starts a
 * PickerScrollTask thread; any other release makes scrollWithFling fold the drag into offset and
 * start a PickerSmoothScrollTask thread for the snap distance. setItemsScrollOffset and the shift
 * helpers send message 1 to handler rather than invalidating directly, and drawItems draws nothing
 * while initItems rebuilds the list.
 */
package com.zendatec.jingyinghui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

import java.util.ArrayList;

public class ScrollerNumberPicker extends View {
	private float viewWidth;
	/**
	 * visibleItems * itemHeight, set only in readAttributes, so the Context-only constructor
	 * leaves it at 0.
	 */
	private float contentHeight;
	private Paint linePaint;
	ArrayList<PickerItem> items = new ArrayList<PickerItem>();
	private ArrayList<String> values = new ArrayList<String>();
	private int touchDownY;
	private long touchDownTime = 0L;
	/**
	 * Milliseconds and pixels: a release counts as a fling only if it is quicker than
	 * flingThreshold and longer than minFlingDistance.
	 */
	private long flingThreshold = 200;
	private int minFlingDistance = 100;
	private int lineColor = Color.BLACK;
	private float minTextSize = 14.0f;
	private float maxTextSize = 22.0f;
	/**
	 * readAttributes replaces this with the itemHeight attribute, whose default there is 32.
	 */
	int itemHeight = 50;
	private int visibleItems = 7;
	private int textColor = Color.BLACK;
	private int selectedTextColor = Color.RED;
	private float maskHeight = 48f;
	private boolean scrollEnabled = true;
	private boolean cyclic = false;//设置为非循环滚动
	private boolean updating = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new NumberPickerHandler(this);

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getting attributes
		readAttributes(context, attrs);
		initItems();
	}

	public ScrollerNumberPicker(Context context) {
		super(context);
		initItems();
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// getting attributes
		readAttributes(context, attrs);
		initItems();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollEnabled) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = (int) event.getY();
				touchDownTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				// 150 px in 120 ms passes both tests and is animated; the same 150 px over 300 ms,
				// or 80 px in 120 ms, goes to scrollWithFling; the signed distance is passed
				// either way.
				int distance = y - touchDownY;
				if (distance <= 0)
					distance = -distance;
				if (System.currentTimeMillis() - touchDownTime < flingThreshold
						&& distance > minFlingDistance) {
					animateScrollBy(y - touchDownY);
				} else {
					scrollWithFling(y - touchDownY);
				}

				// Runs after either path but does nothing unless cyclic is set.
				snapToNearest();
				break;
			case MotionEvent.ACTION_MOVE:
				// scrollOffset is set to the total drag since the press, not added to, so items
				// follow the finger without piling up increments.
				distance = y - touchDownY;
				for (PickerItem item : items) {
					item.scrollOffset = distance;
				}
				invalidate();
			}
		}
		// Touches are consumed even when scrolling is disabled.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(lineColor); // 画笔颜色
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(1);
		}

		// drawing lines
		canvas.drawLine(0, contentHeight / 2 - itemHeight / 2 + 2, viewWidth,
				contentHeight / 2 - itemHeight / 2 + 2, linePaint);
		canvas.drawLine(0, contentHeight / 2 + itemHeight / 2 - 2, viewWidth,
				contentHeight / 2 + itemHeight / 2 - 2, linePaint);

		// Items are drawn before the masks so the masks lie over them.
		drawItems(canvas);

		// drawing mask (Gradient)
		Shader topShader = new LinearGradient(0, 0, 0, maskHeight, 0x00F2F2F2,
				0x00F2F2F2, Shader.TileMode.MIRROR);
		Paint topPaint = new Paint();
		topPaint.setShader(topShader);
		canvas.drawRect(0, 0, viewWidth, maskHeight, topPaint);

		Shader bottomShader = new LinearGradient(0, contentHeight - maskHeight, 0,
				contentHeight, 0x00F2F2F2, 0x00F2F2F2, Shader.TileMode.MIRROR);
		Paint bottomPaint = new Paint();
		bottomPaint.setShader(bottomShader);
		canvas.drawRect(0, contentHeight - maskHeight, viewWidth, contentHeight,
				bottomPaint);
	}

	private synchronized void drawItems(Canvas canvas) {
		// Skipped during initItems; exceptions from concurrent changes to items are swallowed, so
		// a frame may show only part of the list.
		if (updating) {
			return;
		}
		try {
			for (PickerItem item : items) {
				item.draw(canvas);
			}
		} catch (Exception e) {
			// if there is concurrent access of items, ignoring it..
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = this.getWidth();
		// getWidth() is 0 before the first layout, so that pass keeps super's size; later passes
		// force the height to visibleItems * itemHeight.
		if (viewWidth != 0) {
			setMeasuredDimension(this.getWidth(), this.visibleItems
					* this.itemHeight);
			viewWidth = this.getWidth();
		}
	}

	private synchronized void animateScrollBy(int value) {
		// Each call starts its own thread, so overlapping flings run concurrently.
		Thread animationThread = new Thread(
				new PickerScrollTask(this, value));
		animationThread.start();
	}

	/**
	 * In cyclic mode, when no item is centered, moves the items back so that
	 * the first or the last one lies at the center line.
	 */
	final void snapToNearest() {
		if (!cyclic) {
			return;
		}
		for (PickerItem item : items) {
			if (item.isCentered()) {
				return;
			}
		}
		// With slot top 150, a first item at 200 gives -50, shifting every item up 50 into the
		// slot; otherwise the last item's distance is used, moving the list down when it sits
		// above the slot.
		int distance = (int) items.get(0).distanceFromCenter();
		if (distance < 0) {
			scrollItemsBy(distance);
		} else {
			scrollItemsBy((int) items.get(items.size() - 1).distanceFromCenter());
		}
		for (PickerItem item : items) {
			if (item.isCentered()) {
				break;
			}
		}
	}

	private void initItems() {
		updating = true;
		items.clear();
		// Item i rests at itemHeight * i, e.g. 0, 50, 100 for itemHeight 50.
		for (int i = 0; i < values.size(); i++) {
			PickerItem item = new PickerItem();
			item.text = values.get(i);
			item.offset = itemHeight * i;
			items.add(item);
		}
		updating = false;
	}

	/**
	 * Applies the given scroll offset to every item and requests a redraw.
	 */
	void setItemsScrollOffset(int offset) {
		// Sets an absolute drag position on every item, then sends message 1 to handler instead of
		// calling invalidate.
		for (PickerItem item : items) {
			item.scrollOffset = offset;
		}

		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 滚动效果。
	 * 
	 * @param distance
	 */
	final void scrollWithFling(int distance) {
		int distanceToSnapPosition = 0;
		// A downward drag takes the first centered item and an upward drag the last, since two
		// neighbours can both count as centered; the distance is read before shifting, while
		// scrollOffset still holds the drag, and stays 0 if no item is centered.
		if (distance > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).isCentered()) {
					distanceToSnapPosition = (int) items.get(i)
							.distanceFromCenter();
					break;
				}
			}
		} else {
			for (int i = items.size() - 1; i >= 0; i--) {
				if (items.get(i).isCentered()) {
					distanceToSnapPosition = (int) items.get(i)
							.distanceFromCenter();
					break;
				}
			}
		}

		for (PickerItem item : items) {
			// shift moves the drag into offset and clears scrollOffset, so positions stay the same
			// when distance equals the last move's drag.
			item.shift(distance);
		}
		animateSnapBy(distanceToSnapPosition);
		
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
		
	}

	private synchronized void animateSnapBy(int value) {
		Thread animationThread = new Thread(
				new PickerSmoothScrollTask(this, value));
		animationThread.start();
	}

	private void scrollItemsBy(int distance) {
		for (PickerItem item : items) {
			item.shift(distance);
		}
		
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attrsArray = context.obtainStyledAttributes(attrs,
				R.styleable.NumberPicker);
		// Defaults when an attribute is missing: itemHeight 32, text sizes 14 and 22, 7 visible
		// items, black text and lines, red selection, mask 48, non-cyclic, scrolling enabled.
		itemHeight = (int) attrsArray.getDimension(
				R.styleable.NumberPicker_itemHeight, 32);
		minTextSize = attrsArray.getDimension(
				R.styleable.NumberPicker_minTextSize, 14);
		maxTextSize = attrsArray.getDimension(
				R.styleable.NumberPicker_maxTextSize, 22);
		visibleItems = attrsArray.getInt(
				R.styleable.NumberPicker_visibleItems, 7);
		textColor = attrsArray.getColor(
				R.styleable.NumberPicker_android_textColor, Color.BLACK);
		selectedTextColor = attrsArray.getColor(
				R.styleable.NumberPicker_selectedTextColor, Color.RED);
		lineColor = attrsArray.getColor(R.styleable.NumberPicker_lineColor,
				Color.BLACK);
		maskHeight = attrsArray.getDimension(R.styleable.NumberPicker_maskHeight,
				48f);
		cyclic = attrsArray.getBoolean(R.styleable.NumberPicker_cyclic,
				false);
		scrollEnabled = attrsArray
				.getBoolean(R.styleable.NumberPicker_scrollEnabled, true);
		attrsArray.recycle();
		// Computed after the reads so it uses the final itemHeight and visibleItems.
		contentHeight = visibleItems
				* itemHeight;
	}

	/**
	 * An item of the picker.
	 *      
	 */
	final class PickerItem {
		private ScrollerNumberPicker owner;

		public String text = "";
		public int offset = 0;
		/**
		 * offset is the resting top and scrollOffset the current drag; the drawn top is their sum.
		 */
		public int scrollOffset = 0;
		private Paint textPaint;
		private Rect textBounds;


		/**
		 * Draws item on the given Canvas
		 * 
		 * @param canvas
		 *            Canvas that is used to draw elements
		 */
		public final void draw(Canvas canvas) {
			if (textPaint == null) {
				textPaint = new Paint();
				textPaint.setAntiAlias(true);
			}
			if (textBounds == null) {
				textBounds = new Rect();
			}

			// The centered item uses the selected color and grows toward maxTextSize: with sizes
			// 14 and 22 and itemHeight 50, distance 0 gives 22 and 25 px gives 18; others use
			// textColor at minTextSize.
			if (this.isCentered()) {
				textPaint.setColor(owner.selectedTextColor);
				float distanceFromCenter = distanceFromCenter();
				if (distanceFromCenter > 0) {
				} else {
					distanceFromCenter = -distanceFromCenter;
				}
				float delta = owner.maxTextSize - owner.minTextSize;

				float textSize = owner.minTextSize + delta
						* (1.0f - distanceFromCenter
								/ owner.itemHeight);
				textPaint.setTextSize(textSize);
			} else {
				textPaint.setColor(owner.textColor);
				textPaint.setTextSize(owner.minTextSize);
			}

			textPaint.getTextBounds(text, 0, text.length(), textBounds);

			// Skips items whose top is below the view or whose baseline is above it.
			if (offset + scrollOffset > owner.contentHeight
					|| offset + scrollOffset + owner.itemHeight / 2
							+ textBounds.height() / 2 < 0)
				return;

			// Text is centered horizontally, with its baseline half a text height below the item's
			// middle.
			canvas.drawText(
					text,
					owner.viewWidth / 2 - textBounds.width() / 2,
					offset + scrollOffset + owner.itemHeight / 2
							+ textBounds.height() / 2, textPaint);
		}

		/**
		 * Shifts item by the given number of pixels
		 * 
		 * @param pixels
		 *            Number of pixels
		 */
		public final void shift(int pixels) {
			// Clearing scrollOffset means any pending drag is replaced by pixels rather than added
			// to them.
			scrollOffset = 0;
			offset += pixels;
		}

		/**
		 * creating item with default values
		 */
		public PickerItem() {
			this.owner = ScrollerNumberPicker.this;
		}

		/**
		 * Checks if current item is in the center
		 * 
		 * @return True if item is centered.
		 */
		public final boolean isCentered() {
			// True in three cases over the band from 2 px inside the slot top to 2 px inside its
			// bottom: the item's top is in it, its bottom is in it, or the item covers it. For the
			// 152..198 band and itemHeight 50, tops 170 and 120 count and top 100 does not.
			return (offset + scrollOffset >= owner.contentHeight / 2
					- owner.itemHeight / 2 + 2 && offset + scrollOffset <= owner.contentHeight / 2
					+ owner.itemHeight / 2 - 2)
					|| (offset + scrollOffset + owner.itemHeight >= owner.contentHeight / 2
							- owner.itemHeight / 2 + 2 && offset + scrollOffset
							+ owner.itemHeight <= owner.contentHeight / 2
							+ owner.itemHeight / 2 - 2)
					|| (offset + scrollOffset <= owner.contentHeight / 2
							- owner.itemHeight / 2 + 2 && offset + scrollOffset
							+ owner.itemHeight >= owner.contentHeight / 2
							+ owner.itemHeight / 2 - 2);
		}

		/**
		 * Returns the distance from the item's top to the top of the center
		 * slot.
		 * 
		 * @return Distance to the center slot.
		 */
		public final float distanceFromCenter() {
			// Positive when the item sits above the slot: a top at 120 against slot top 150 gives
			// 30.
			return owner.contentHeight / 2 - owner.itemHeight / 2
					- (offset + scrollOffset);
		}
	}
}
