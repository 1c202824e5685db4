package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
final class CancelDialogListener2 implements android.content.DialogInterface.OnClickListener{
	
	CancelDialogListener2(){
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
