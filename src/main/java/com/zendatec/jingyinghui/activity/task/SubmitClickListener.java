package com.zendatec.jingyinghui.activity.task;

import android.view.View;

/**
 * The cancel button of the company auth header: hides the keyboard and closes the screen.
 */
final class SubmitClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	SubmitClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only asks the activity to hide the keyboard after a delay; the clicked view is not used.
	 */
	@Override
	public final void onClick(View v) {
		activity.hideKeyboardDelayed();
	}
}
