/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.zendatec.jingyinghui.friend;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss() ;
	}

}
