/*
 * On every touch, calls GetCashActivity.access$5500 on the activity, then returns false so the
 * touched view still handles the event itself.
 */
package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class GetCashTouchListener implements View.OnTouchListener {
	private GetCashActivity activity;
	
	GetCashTouchListener(GetCashActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) { 
        GetCashActivity.access$5500(activity);
        return false;
    }

    
}
