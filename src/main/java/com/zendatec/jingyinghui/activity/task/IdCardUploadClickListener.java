/*
 * Dialog button handler that closes the prompt and then opens the ID-card upload screen from the
 * publish-task activity.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.assistant.UploadIDCardActivity;

final class IdCardUploadClickListener implements DialogInterface.OnClickListener
{
    private PublishTaskActivity activity;

    IdCardUploadClickListener(PublishTaskActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
	dialog.dismiss();
	Intent idCardIntent = new Intent(activity, UploadIDCardActivity.class);
	// The upload screen is always started with use_type 1 from this dialog.
	idCardIntent.putExtra("use_type", 1);
	activity.startActivity(idCardIntent);
    }

}
