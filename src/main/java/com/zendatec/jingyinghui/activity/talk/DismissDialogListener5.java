package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
final class DismissDialogListener5 implements DialogInterface.OnClickListener{
	
	DismissDialogListener5(){
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
