/*
 * Click listener that closes the list screen through SquareListActivity.closeActivity and sends no
 * request.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

final class SquareRetryListener implements View.OnClickListener {

	private SquareListActivity activity;

	SquareRetryListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.closeActivity();
	}
}
