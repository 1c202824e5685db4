/*
 * Click handler on the publish-task title bar that asks the user to confirm logout. It picks the
 * message by role type and passes a confirmation on to LogoutConfirmClickListener.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class LogoutPromptClickListener implements View.OnClickListener
{
    /**
     * Package-visible so that LogoutConfirmClickListener can reach the activity through this
     * listener.
     */
    PublishTaskActivity activity;

    LogoutPromptClickListener(PublishTaskActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
	MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(activity);
	// Role type 6 gets the alternate logout message, and every other role gets the default one.
	if (JingYingHuiApplication.appPrefs.getRoleType() == 6)
	    dialogBuilder.setMessage(R.string.publish_task_logout2);
	else
	    dialogBuilder.setMessage(R.string.publish_task_logout);
	// Logout is wired to the negative button and cancel to the positive button.
	dialogBuilder.setNegativeButton(R.string.mine_settings_logout_btn, new LogoutConfirmClickListener(this));
	dialogBuilder.setPositiveButton(R.string.mine_settings_logout_cancel, new DialogCancelListener());
	dialogBuilder.create().show();
	// Cancelling is turned off on the dialog the builder created, after it has been shown.
	dialogBuilder.getDialog().setCancelable(false);
    }

}
