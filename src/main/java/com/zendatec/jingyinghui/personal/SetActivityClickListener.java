package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * click listener for the toggle item
 *
 */
final class SetActivityClickListener implements View.OnClickListener {
	private SetActivity activity;

	SetActivityClickListener(SetActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tapping the row does not toggle at once; a confirmation dialog comes first.
	 */
	@Override
	public void onClick(View v) {	            
		// click the item and confirm toggling the button
		SetActivity.showPushConfirmDialog(activity);
	}

}
