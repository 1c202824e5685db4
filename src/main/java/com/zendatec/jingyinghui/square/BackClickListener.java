package com.zendatec.jingyinghui.square;

import android.view.View;

/**
 * Closes the detail screen.
 */
final class BackClickListener implements View.OnClickListener {
	private MySquareDetailActivity activity;

	BackClickListener(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.closeActivity();
	}
}
