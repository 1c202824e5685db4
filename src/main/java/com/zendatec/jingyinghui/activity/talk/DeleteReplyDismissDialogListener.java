/*
 * Dialog button handler whose only effect is dismissing the dialog it was clicked in.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class DeleteReplyDismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
