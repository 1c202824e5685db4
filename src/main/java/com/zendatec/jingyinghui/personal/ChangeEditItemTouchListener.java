/*
 * Hides the soft keyboard on any touch of the view it is attached to. It returns false, so the
 * touch is not consumed and the view still handles it.
 */
package com.zendatec.jingyinghui.personal;

import android.view.MotionEvent;
import android.view.View;

final class ChangeEditItemTouchListener implements View.OnTouchListener {
	private ChangeEditItemActivity activity;
	
	ChangeEditItemTouchListener(ChangeEditItemActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ChangeEditItemActivity.hideKeyboard(activity);
		return false;
	}
}
