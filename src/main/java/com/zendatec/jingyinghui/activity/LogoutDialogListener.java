/*
 * Button handler for a version-check dialog. For type 1 it starts the push service connector,
 * opens the first-login screen and finishes the checking activity. Every type, 1 included, then
 * dismisses the dialog.
 */
package com.zendatec.jingyinghui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.login.FirstLoginActivity;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	private VersionCheckCallback callback;
	private final int type;

	LogoutDialogListener(VersionCheckCallback callback, int type) {
		this.callback = callback;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (type == 1) {
			PushServiceConnector connector = new PushServiceConnector(
					callback.activity.getApplicationContext());
			connector.start(callback.activity);

			Intent intent = new Intent(callback.activity,
					FirstLoginActivity.class);
			callback.activity.startActivity(intent);

			callback.activity.finish();
		}
		dialog.dismiss();
	}
}
