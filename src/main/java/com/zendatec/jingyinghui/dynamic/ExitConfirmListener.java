/*
 * Confirm button of the exit dialog: dismisses the dialog, then finishes the send screen.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private SendDynamicActivity activity;

	ExitConfirmListener(SendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
