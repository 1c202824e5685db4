/*
 * Dialog button handler that only dismisses its dialog and does nothing else.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

final class DismissDeleteDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
