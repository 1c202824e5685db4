package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendatec.jingyinghui.R;

/**
 * Vertical A-Z index bar beside a sectioned list. Touching or sliding over a letter reports it
 * with show = true; lifting the finger reports the last letter again with show = false, so the
 * caller can hide its letter hint.
 */
public class SideBar extends View {

	/**
	 * Receives the letter under the finger.
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(boolean show, String letter);
	}

	/** The letters, top to bottom; "#" holds every name that does not start with a letter. */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is under the finger. Release reports a letter only when this is not -1.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal band. A 540 px bar has 27 letters, so each band is 20 px.
		float singleHeight = (float) height / LETTERS.length;
		paint.setAntiAlias(true);
		// The text takes 70% of a band and is capped at 12sp, so a tall bar does not get oversized
		// letters.
		paint.setTextSize(Math.min(singleHeight * 0.7f,
				12 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			if (i == choose) {
				paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.rgb(0x66, 0x66, 0x66));
				paint.setTypeface(Typeface.DEFAULT);
			}
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// Puts the baseline so the glyph is centred in its band; ascent is negative, so
			// subtracting half of ascent+descent moves it down.
			float y = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps Y to a band. y = 270 on a 540 px bar gives 13.5, which becomes index 13 ("N"). Y
		// can fall outside the view while dragging, so the index is clamped.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(null);
			if (listener != null && choose != -1) {
				listener.onTouchingLetterChanged(false, LETTERS[choose]);
			}
			choose = -1;
			invalidate();
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// The listener is called only when the letter changes, not on every move inside one
			// band.
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(true, LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Consuming every event, including DOWN, keeps the later MOVE and UP events of the gesture
		// coming to this view.
		return true;
	}
}
