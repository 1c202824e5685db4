/*
 * Hides the soft keyboard on any touch of the view this listener is attached to.
 */
package com.zendatec.jingyinghui.assistant;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class DictionaryTouchListener implements View.OnTouchListener {
	private DictionaryActivity activity;
	
	DictionaryTouchListener(DictionaryActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) { 
        activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
