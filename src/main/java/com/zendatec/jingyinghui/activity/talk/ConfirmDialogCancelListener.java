package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
final class ConfirmDialogCancelListener implements DialogInterface.OnClickListener{
	
	ConfirmDialogCancelListener(){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
