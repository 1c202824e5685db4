/*
 * Passes each message's seconds value to FirstLoginActivity.checkLoginState; msg.obj must be a
 * non-null Integer or the cast fails.
 */
package com.zendatec.jingyinghui.login;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
	private FirstLoginActivity activity;

	LoginHandler(FirstLoginActivity activity) { this.activity = activity; }

	@Override
	public final void handleMessage(Message msg) {
		int seconds = (Integer) msg.obj;
		FirstLoginActivity.checkLoginState(activity, seconds);
	}
}
