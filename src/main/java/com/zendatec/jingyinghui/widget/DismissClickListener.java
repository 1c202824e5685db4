package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog when the view is clicked.
 */
final class DismissClickListener implements View.OnClickListener {
	
	/** The dialog. */
	private final Dialog dialog;
	
	/**
	 * Instantiates a new dismiss click listener.
	 *
	 * @param dialog the dialog
	 */
	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Any click dismisses the dialog, whichever view the listener is attached to.
		dialog.dismiss();
	}
}
