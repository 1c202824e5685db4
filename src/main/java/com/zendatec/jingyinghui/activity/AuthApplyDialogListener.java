/*
 * Dialog button handler that closes the dialog and opens an authentication application screen,
 * chosen by the stored user type and launched through the application object.
 */
package com.zendatec.jingyinghui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.activity.task.CompanyAuthApplyActivity;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;

final class AuthApplyDialogListener implements DialogInterface.OnClickListener {
	private JingYingHuiApplication application;

	AuthApplyDialogListener(JingYingHuiApplication application) {
		this.application = application;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent();
		// Starting an activity from the application context rather than from an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int userType = JingYingHuiApplication.appPrefs.getUserType();
		// Type 6 goes to the company apply screen, and every other value goes to the assistant
		// screen.
		if (userType == 6) {
			intent.setClass(application.getApplicationContext(),
					CompanyAuthApplyActivity.class);
		} else {
			intent.setClass(application.getApplicationContext(),
					ApplyAssistantActivity.class);
		}
		application.startActivity(intent);
	}

}
