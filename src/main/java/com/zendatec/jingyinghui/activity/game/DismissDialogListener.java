/*
 * Hides the activity's intro dialog, the same one ShowDialogClickListener shows, so a later tap
 * can show it again.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	private GameActivity activity;

	DismissDialogListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.introDialog.dismiss();
	}
}
