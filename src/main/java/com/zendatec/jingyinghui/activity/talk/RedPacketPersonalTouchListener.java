/*
 * Hides the keyboard on any touch of the attached view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右统一监听事件
 *
 */
final class RedPacketPersonalTouchListener implements View.OnTouchListener {
    private RedPacketPersonalActivity activity;

	RedPacketPersonalTouchListener(RedPacketPersonalActivity act) {
		this.activity = act;
	}
	@SuppressLint("ClickableViewAccessibility") 
	@Override
    public final boolean onTouch(View v, MotionEvent event) {
    	activity.hideKeyboard();
        // Returning false keeps the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
