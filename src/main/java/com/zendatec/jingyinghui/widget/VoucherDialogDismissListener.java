/*
 * On any dismissal, drops the dialog's list view and adapter from its owner so they are not kept
 * after the dialog closes.
 */
package com.zendatec.jingyinghui.widget;

import android.content.DialogInterface;

final class VoucherDialogDismissListener implements DialogInterface.OnDismissListener {
	private VoucherDialog owner;
	
	VoucherDialogDismissListener(VoucherDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
    	owner.listView = null;
    	owner.adapter = null;
	}
}
