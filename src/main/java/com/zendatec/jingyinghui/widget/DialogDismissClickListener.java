/*
 * Dismisses the given dialog when the bound view is clicked; the voucher dialog uses it for its
 * close text.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	private final Dialog dialog;
	
	DialogDismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
