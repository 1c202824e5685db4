/*
 * Closes the choose-new-admin screen on tap; this listener sets no result, so no admin choice is
 * returned from here.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ChooseAdminFinishListener implements View.OnClickListener {

	private ChooseNewGroupAdminActivity activity;

	ChooseAdminFinishListener(ChooseNewGroupAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
