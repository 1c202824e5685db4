/*
 * Back button on the registration screen: hides the soft keyboard first, while the window still
 * exists, then finishes the activity.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private RegisterFirstActivity activity;

	BackClickListener(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
	}
}
