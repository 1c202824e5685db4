/*
 * Handles a click on SqFragment's assistant-application entry. If the user's assistant status is 1
 * it shows a tip dialog saying the application is pending; otherwise it opens
 * ApplyAssistantActivity.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ApplyAssistantClickListener implements View.OnClickListener {
	private SqFragment fragment;

	ApplyAssistantClickListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		// Any status other than 1, including 0, goes straight to the application screen.
		if (JingYingHuiApplication.userData.getAssistantStatus() == 1) 
		{
			MessageDialog.Builder b = new MessageDialog.Builder(fragment.activity);
			b.setTitle(R.string.dialog_tip_title);
			b.setMessage(R.string.assistant_apply_pending);
			// Both buttons only dismiss the dialog, so in the pending case the user stays on the
			// current screen.
			b.setNegativeButton(R.string.dialog_ok, new DismissDialogListener());
			b.setPositiveButton(R.string.dialog_cancel, new CancelDismissDialogListener());
			b.create().show();
		} 
		else 
		{
			Intent intent = new Intent(fragment.activity, ApplyAssistantActivity.class);
			fragment.startActivity(intent);
		}
	}

}
