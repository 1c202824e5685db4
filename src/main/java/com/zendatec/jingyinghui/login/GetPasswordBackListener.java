/*
 * Back button for the password recovery screen, which hides the keyboard first and then finishes
 * the activity.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class GetPasswordBackListener implements View.OnClickListener {
	private GetPasswordActivity activity;
	GetPasswordBackListener(GetPasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		GetPasswordActivity.hideKeyboard(activity);
		activity.finish();
	}
}
