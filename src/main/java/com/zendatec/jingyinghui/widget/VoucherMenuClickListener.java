/*
 * Turns a choice in the voucher options menu into a range callback. Menu row 0 or 1 passes action
 * code 0 or 1 together with the voucher and its row in the voucher list. Any tap, even on another
 * row, then closes both the menu and the voucher dialog.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.callbacks.VoucherRangeListener;

final class VoucherMenuClickListener implements AdapterView.OnItemClickListener {
	private final VoucherRangeListener listener;
	private final VoucherEntity voucher;
	/**
	 * This is the voucher's row in the outer list. The onItemClick parameter of the same name is
	 * the menu row and hides this field, hence this.position.
	 */
	private final int position;
	private final MessageDialog.Builder menuBuilder;
	private final Dialog dialog;
	
	VoucherMenuClickListener(
			VoucherRangeListener listener, VoucherEntity voucher, 
			int position, MessageDialog.Builder menuBuilder, Dialog dialog) {
		this.listener = listener;
		this.voucher = voucher;
		this.position = position;
		this.menuBuilder = menuBuilder;
		this.dialog = dialog;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0: {
			listener.onVoucherRange(voucher, 0, this.position);
			break;
		}

		case 1: {
			listener.onVoucherRange(voucher, 1, this.position);
			break;
		}
      
		default:
			break;
		}
		
		menuBuilder.getDialog().dismiss();
		dialog.dismiss();
	}
}
