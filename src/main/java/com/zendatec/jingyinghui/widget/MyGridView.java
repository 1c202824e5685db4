/*
 * A GridView that measures itself tall enough for every row, so that it sits inside a scrolling
 * parent and does not scroll on its own.
 */
package com.zendatec.jingyinghui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

	/**
	 * 高度随内容展开、自身不滚动的GridView
	 *
	 */
public class MyGridView extends GridView {


			public MyGridView(Context context, AttributeSet attrs) {
				super(context, attrs);
			}
			public MyGridView(Context context) {
				super(context);
			}
			public MyGridView(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
			}

			// 设置不滚动
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, because the
				// top two bits carry the mode; with AT_MOST the grid takes the height of all its
				// rows.
				int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, expandSpec);
			}

	}
