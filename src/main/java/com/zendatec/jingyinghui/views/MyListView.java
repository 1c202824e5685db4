package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows and does not scroll by itself, so that it shows in full
 * inside a ScrollView (like ZendatecGridView).
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of MAX_VALUE >> 2 lets the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The height spec is always replaced, so a parent's height limit is ignored. Shifting by 2
		// keeps the size clear of the MeasureSpec mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
