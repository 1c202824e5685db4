/*
 * Click that opens SquareListActivity's confirm dialog, but only while the list view is visible.
 * With the list hidden, the click does nothing.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

final class SquareToggleListener implements View.OnClickListener {

	private SquareListActivity activity;

	SquareToggleListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.activity.listView.getVisibility() == View.VISIBLE) {
			SquareListActivity.showConfirmDialog(this.activity);
		}
	}
}
