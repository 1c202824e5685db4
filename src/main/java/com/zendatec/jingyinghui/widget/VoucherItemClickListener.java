/*
 * Closes the voucher dialog and passes the tapped row's voucher to the listener.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.callbacks.VoucherListener;

final class VoucherItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final VoucherListener listener;
	
	VoucherItemClickListener(Dialog dialog, VoucherListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
		dialog.dismiss();
		
		// The voucher is read from the list's own adapter at the tapped position, so the cast
		// relies on that adapter returning VoucherEntity items.
		VoucherEntity voucher = (VoucherEntity) ((Adapter)parent.getAdapter()).getItem(position);
		listener.onVoucher(voucher);
	}
}
