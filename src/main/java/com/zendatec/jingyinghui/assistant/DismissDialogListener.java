/*
 * Closes the dialog on a button press, whichever button was pressed.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
