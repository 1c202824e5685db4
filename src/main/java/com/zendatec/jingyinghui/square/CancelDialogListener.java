/*
 * Dialog button listener whose only action is dismissing its dialog, whatever button fired it.
 */
package com.zendatec.jingyinghui.square;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener() {
		super();
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
