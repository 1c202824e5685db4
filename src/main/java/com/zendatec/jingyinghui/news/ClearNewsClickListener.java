/*
 * Opens a confirm dialog when the clear control is tapped. The button labelled Yes runs
 * ConfirmClearListener, which reads the activity's fields through this listener. No only closes
 * the dialog.
 */
package com.zendatec.jingyinghui.news;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class ClearNewsClickListener implements View.OnClickListener{
	
	NewsSettingActivity activity; 
	ClearNewsClickListener(NewsSettingActivity settingActivity){
		activity = settingActivity;
	}
	@Override
	public final void onClick(View v) {
		MessageDialog.Builder dlg=new MessageDialog.Builder(activity);
		dlg.setTitle(R.string.PromptBox);
		dlg.setMessage(activity.getResources().getString(R.string.ClearNewsRecord));
		dlg.setNegativeButton(R.string.Yes, new ConfirmClearListener(this));
		dlg.setPositiveButton(R.string.No, new DismissClickListener());
		dlg.create().show();
	}
	
}
