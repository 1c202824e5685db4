/*
 * Loads the user's bound bank cards into GetCashActivity from a BankListRequest reply. On code
 * 2000 it replaces the activity's vouchers with the returned list, appends an entry with id 0
 * named by R.string.add_bank_card, and selects the first entry as bankId. Both callbacks post
 * handler message 0. onStatus also passes R.string.color2 to showToastIfConnected when the status
 * is not local.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.VoucherEntity;

final class VoucherListCallback implements ModelStatusCallback {

	private GetCashActivity activity;

	VoucherListCallback(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean local,
			String more) {
		if (activity.isFinishing()) {
			return;
		}

		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);

		BankListRequest.BankListResponse result = (BankListRequest.BankListResponse) ((BankListRequest) request)
				.getResult();
		if (result == null) {
			return;
		}

		if (result.level == 2000) {
			// The activity now shares the response's list object, so the entry appended below also
			// lands in result.banks.
			activity.vouchers = result.banks;
			
			VoucherEntity voucher = new VoucherEntity();
			voucher.id = 0;
			voucher.name = activity.getResources().getString(R.string.add_bank_card);
			
			activity.vouchers.add(voucher);
			activity.bankId = activity.vouchers.get(0).id;
			// After the append, result.banks.size() is at least 1. With no cards, the first entry
			// is the id-0 add-card entry, bankId becomes 0 and voucherView is left unchanged. With
			// cards 7 and 9, bankId is 7 and that card's name is shown.
			if (result.banks.size() > 0 && activity.bankId > 0) {
				VoucherEntity item = activity.vouchers.get(0);
				activity.voucherView.setText(item.name);
			}
		}
	}

	@Override
	public final void onStatus(boolean local, String hint) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		if (!activity.isFinishing()) {
			if (!local) {
				JingYingHuiApplication.getInstance().showToastIfConnected(
						R.string.color2);
			}
		}
	}

}
