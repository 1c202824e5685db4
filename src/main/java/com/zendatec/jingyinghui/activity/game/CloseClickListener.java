/*
 * Closes the game screen on any tap by finishing the activity, with no fast-click check and no
 * dialog handling.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private GameActivity activity;

	CloseClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
