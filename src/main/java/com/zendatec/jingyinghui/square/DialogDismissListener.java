/*
 * Dialog button handler that only dismisses the dialog, used as the delete-reply cancel action.
 */
package com.zendatec.jingyinghui.square;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
