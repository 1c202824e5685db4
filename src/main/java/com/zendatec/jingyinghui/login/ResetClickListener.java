package com.zendatec.jingyinghui.login;

import android.view.View;

/**
 * Only calls access$6100 on the activity.
 */
final class ResetClickListener implements View.OnClickListener {
	private FirstLoginActivity activity;
	
	ResetClickListener(FirstLoginActivity owner) { activity = owner; }
	
	@Override
	public final void onClick(View button) {
		FirstLoginActivity.access$6100(activity);
	}
}
