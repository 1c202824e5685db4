/*
 * A ViewPager that passes scrollTo calls through to the parent only while scrollEnabled is true
 * and drops them otherwise.
 */
package com.alvotor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ASWViewPager extends ViewPager{
	private boolean scrollEnabled = true;
	
	public ASWViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void scrollTo(int x, int y) {
		if(scrollEnabled){
			super.scrollTo(x, y);
		}
	}

}
