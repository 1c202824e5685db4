/*
 * Dismisses its dialog on any touch event, so the first press already closes it, and returns true
 * so the touch goes no further.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class DismissOnTouchListener implements OnTouchListener {
	DismissOnTouchListener(Dialog dialog) {
		this.dialog = dialog;
	}

	private final Dialog dialog;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.dialog.dismiss();
		return true;
	}
}
