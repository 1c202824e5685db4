/*
 * Shows the activity's intro dialog unless CommonUtils.isFastClick() flags the tap as too quick;
 * DismissDialogListener hides the same dialog.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.common.CommonUtils;

final class ShowDialogClickListener implements View.OnClickListener {
	private GameActivity activity;

	ShowDialogClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!CommonUtils.isFastClick())
			activity.introDialog.show();
	}
}
