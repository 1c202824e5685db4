/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class QuitGroupDismissDialogListener implements DialogInterface.OnClickListener {
	public final void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
	}
}
