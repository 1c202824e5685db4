package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * click listener which will be called when click the button: close this page
 * 
 * 
 */
final class InterestsCloseListener implements View.OnClickListener {
	private SelectInterestsActivity activity;

	/**
	 * Closes the interest page without submitting the selection.
	 */
	InterestsCloseListener(SelectInterestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// close this page
		activity.finish();
	}

}
