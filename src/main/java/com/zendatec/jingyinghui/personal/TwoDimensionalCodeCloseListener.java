package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * click listener which will be called when close this page 
 *
 */
final class TwoDimensionalCodeCloseListener implements View.OnClickListener {
	private TwoDimensionalCodeActivity activity;

	TwoDimensionalCodeCloseListener(TwoDimensionalCodeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only finishes the activity; nothing is saved or returned to the caller.
	 */
	@Override
	public void onClick(View v) {
		// close this page
		activity.finish();
	}
}
