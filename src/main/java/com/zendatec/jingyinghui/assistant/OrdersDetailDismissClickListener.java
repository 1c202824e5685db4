/*
 * Only dismisses the dialog it is attached to, with no other effect.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

final class OrdersDetailDismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
