/*
 * Closes the dialog whichever button was pressed, so one instance can act as a plain dismiss
 * action.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
