package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * Shows a dialog instead of the apply screen when assistant status is 1; every other status opens
 * ApplyAssistantActivity.
 */
final class ApplyAssistantClickListener implements View.OnClickListener {
	private SqFragment fragment;

	ApplyAssistantClickListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		if (JingYingHuiApplication.userData.getAssistantStatus() == 1) 
		{
			MessageDialog.Builder b = new MessageDialog.Builder(fragment.activity);
			b.setTitle(2131231542);
			b.setMessage(2131230735);
			// Both buttons only close the dialog; neither starts anything.
			b.setNegativeButton(2131231642, new DismissDialogListener());
			b.setPositiveButton(2131231643, new CancelDismissDialogListener());
			b.create().show();
		} 
		else 
		{
			Intent intent = new Intent(fragment.activity, ApplyAssistantActivity.class);
			fragment.startActivity(intent);
		}
	}

}
