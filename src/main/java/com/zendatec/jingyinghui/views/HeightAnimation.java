/*
 * Animates a view's layout height linearly from 1 pixel up to a given height over 100 ms. On each
 * frame it writes the new height into the view's layout params and requests a layout.
 */
package com.zendatec.jingyinghui.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {  
	private View view;
	private float startValue;
	private float endValue;
	
	public HeightAnimation(View view, float height) {
		this.view = view;
		this.startValue = 1.0f;
		this.endValue = height;
		this.setDuration(100l);
	}
	
	@Override
	protected final void applyTransformation(float time, Transformation transformation) {
		// At interpolated time 0.5 with a target of 201, the height is 1 + 200 × 0.5 = 101; the
		// int cast drops any fraction.
		float val = startValue + (endValue - startValue) * time;
		view.getLayoutParams().height = (int) val;
		view.requestLayout();  
    }  
}
