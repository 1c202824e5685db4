/*
 * Click handler that closes the detail activity it was built with by calling its closeActivity
 * method.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private MySquareDetailActivity activity;

	BackClickListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.closeActivity();
	}
}
