/*
 * All three constructors run init, which sets the map picture as the background, sets a minimum
 * size and adds one TextView anchored to the bottom. setLocationText only changes that TextView.
 */
package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

/**
 * Location message card in a chat: a map picture with the address in a strip along its bottom.
 */
public class LocationView extends FrameLayout {

	private TextView addressView;

	public LocationView(Context context) {
		super(context);
		init(context);
	}

	public LocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LocationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		setBackgroundResource(R.drawable.bg_default_location_attachment);
		// The minimum size is 180 by 110 dp, for example 360 by 220 px at density 2.
		setMinimumWidth((int) (180 * density));
		setMinimumHeight((int) (110 * density));

		addressView = new TextView(context);
		// An alpha of 0x99 (153 of 255) makes the strip about 60% opaque black, so the map shows
		// through.
		addressView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
		addressView.setTextColor(Color.WHITE);
		addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// Long addresses stay on one line and are cut at the end with an ellipsis.
		addressView.setSingleLine(true);
		addressView.setEllipsize(TextUtils.TruncateAt.END);
		int padding = (int) (6 * density);
		addressView.setPadding(padding, padding, padding, padding);
		// The strip takes the full width and is anchored to the bottom edge of the card.
		addView(addressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * Shows the address of the location.
	 */
	public void setLocationText(String text) {
		addressView.setText(text);
	}
}
