/*
 * Reacts to a choice in the voucher range list, working on the GetCashActivity reached through the
 * holder's activity field.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;

import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.callbacks.VoucherRangeListener;

final class BankCardSelectListener implements VoucherRangeListener {

	private GetCashVoucherClickListener holder;

	BankCardSelectListener(GetCashVoucherClickListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onVoucherRange(VoucherEntity voucher, int which, int index) {

		// A which of 0 passes the voucher to GetCashActivity.access$5300. Any other value opens
		// MyBankCardActivity for that card.
		if (which == 0) {

			GetCashActivity.access$5300(holder.activity, voucher);
			return;
		}

		// 编辑
		holder.activity.voucherIndex = index;
		Intent intent = new Intent(holder.activity, MyBankCardActivity.class);
		intent.putExtra("bind_bank_id", voucher.id);
		holder.activity.startActivityForResult(intent, 2);

	}

}
