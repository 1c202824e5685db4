/*
 * Dialog button handler whose only action is to dismiss its dialog, whichever button was pressed.
 */
package com.zendatec.jingyinghui.skill;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	DismissDialogListener() {
		super();
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
