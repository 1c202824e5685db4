/*
 * Click handler bound to one FirstLoginActivity; each tap passes that activity to the static
 * hideKeyboard helper.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

/**
 * Only hides the keyboard.
 */
final class ResetClickListener implements View.OnClickListener {
	private FirstLoginActivity activity;
	
	ResetClickListener(FirstLoginActivity owner) { activity = owner; }
	
	@Override
	public final void onClick(View button) {
		FirstLoginActivity.hideKeyboard(activity);
	}
}
