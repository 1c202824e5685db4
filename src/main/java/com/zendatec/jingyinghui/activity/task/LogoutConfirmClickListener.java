/*
 * Confirm button of the logout prompt: dismisses the dialog and calls start on the activity's
 * userStore. It then opens the first-login screen with is_show_back false, finishes the
 * publish-task activity and then every tracked activity.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

final class LogoutConfirmClickListener implements DialogInterface.OnClickListener
{
    private LogoutPromptClickListener host;

    LogoutConfirmClickListener(LogoutPromptClickListener host)
    {
	this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
	// The activity is reached through the prompt listener's package-visible field, and this call
	// is made before any screen is finished.
	host.activity.userStore.start(host.activity);
	Intent loginIntent = new Intent(host.activity, FirstLoginActivity.class);
	loginIntent.putExtra("is_show_back", false);
	host.activity.startActivity(loginIntent);
	host.activity.finish();
	// This runs only after the login intent has been started, so the login screen is launched
	// before the other activities are closed.
	JingYingHuiApplication.finishAllActivities();
    }
}
