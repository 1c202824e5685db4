/*
 * Lets the password keyboard submit the registration form.
 */
package com.zendatec.jingyinghui.login;

import android.view.KeyEvent;
import android.widget.TextView;

final class SubmitEditorActionListener implements
		TextView.OnEditorActionListener {
	private RegisterFirstActivity activity;

	SubmitEditorActionListener(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean handled = false;
		// 6 is EditorInfo.IME_ACTION_DONE: Done clicks the register button so the same checks run;
		// returning true consumes it, other actions fall through.
		if (actionId == 6) {
			activity.registerButton.performClick();
			handled = true;
		}
		return handled;

	}
}
