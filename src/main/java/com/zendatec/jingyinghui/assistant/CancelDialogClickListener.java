/*
 * Closes the dialog it is attached to and does nothing else; the bind-card dialog's cancel button
 * uses it.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
