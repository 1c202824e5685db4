/*
 * Hides the keyboard whenever the attached view is touched.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右统一监听事件
 *
 */
final class RedPacketGroupTouchListener implements View.OnTouchListener {
    private RedPacketGroupActivity activity;

	RedPacketGroupTouchListener(RedPacketGroupActivity act) {
		this.activity = act;
	}
	@SuppressLint("ClickableViewAccessibility") 
	@Override
    public final boolean onTouch(View v, MotionEvent event) {
    	activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
