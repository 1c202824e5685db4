/*
 * A GridView that asks for the height of all its rows at once instead of scrolling them itself.
 */
package com.zendatec.jingyinghui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决gridview在scrollView中显示不全问题
 */
public class ZendatecGridView extends GridView {

	public ZendatecGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZendatecGridView(Context context) {
		super(context);
	}

	public ZendatecGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large bound lets GridView size itself to every row. The value is
		// shifted right by 2 because MeasureSpec keeps the mode in the top two bits, and a larger
		// size would spill into them.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
