/*
 * Closes the draw dialog and leaves the game screen; unlike DismissAndExitListener it acts on
 * drawDialog and has no fast-click guard.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

final class DismissAndFinishListener implements View.OnClickListener {
	private GameActivity activity;

	DismissAndFinishListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.drawDialog.dismiss();
		activity.finish();
	}
}
