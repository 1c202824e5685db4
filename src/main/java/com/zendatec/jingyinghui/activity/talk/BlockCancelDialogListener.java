/*
 * Dialog button handler that only dismisses the dialog and changes nothing else.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class BlockCancelDialogListener implements android.content.DialogInterface.OnClickListener{
	
	BlockCancelDialogListener(){
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
