/*
 * Handles the cancel button of the update dialog; position holds the result code from the version
 * check.
 */
package com.zendatec.jingyinghui.personal;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.login.FirstLoginActivity;

/**
 * click listener which will handle the cancel operation
 *
 */
final class VersionUpdateCancelListener implements DialogInterface.OnClickListener {
	private SetVersionCheckCallback owner;
	private final int position;

	VersionUpdateCancelListener(SetVersionCheckCallback owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When position is 1, cancelling clears the cached user, opens the login page and finishes
		// the activity. The dialog is dismissed for every position.
		if (position == 1) {
			owner.activity.dataCache.clearUser(owner.activity);
			owner.activity.startActivity(new Intent(owner.activity,
					FirstLoginActivity.class));
			owner.activity.finish();
		}
		dialog.dismiss();
	}

}
