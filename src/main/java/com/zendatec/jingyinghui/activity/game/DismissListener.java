/*
 * Hides the activity's lose dialog but keeps the game screen open, in contrast to
 * DismissAndExitListener.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

final class DismissListener implements View.OnClickListener {
	private GameActivity activity;

	DismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loseDialog.dismiss();
	}
}
