/*
 * Dismisses the dialog on click; ItemLongClickListener uses it as the cancel button of its delete
 * confirmation.
 */
package com.zendatec.jingyinghui.mycollect;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
