/*
 * Closes the dialog and does nothing else; used for the No button of the clear prompt.
 */
package com.zendatec.jingyinghui.news;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
