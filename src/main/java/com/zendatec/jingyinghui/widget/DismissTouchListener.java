package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the dialog on any touch and consumes the event.
 */
final class DismissTouchListener implements View.OnTouchListener {
	
	/** The dialog. */
	private final Dialog dialog;
	
	/**
	 * Instantiates a new dismiss touch listener.
	 *
	 * @param dialog the dialog
	 */
	DismissTouchListener(Dialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch action, including the first ACTION_DOWN, dismisses the dialog at once.
		dialog.dismiss();
		// Returning true consumes the event, so views underneath never receive it.
		return true;
	}
}
