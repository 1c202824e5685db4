/*
 * Handles the reply to a DeleteBankRequest for one voucher on GetCashActivity. On code 2000 the
 * voucher leaves the activity's list and the first remaining entry becomes the selection: its id
 * goes to bankId and its name to voucherView. The text is cleared instead when that id is not
 * positive. Any non-null result shows its label as a toast.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.VoucherEntity;

final class VoucherDeleteCallback implements ModelStatusCallback {

	private GetCashActivity activity;

	/**
	 * The entry that was deleted on the server; it is removed from the activity's list only after
	 * a 2000 reply.
	 */
	private final VoucherEntity voucher;

	VoucherDeleteCallback(GetCashActivity activity, VoucherEntity voucher) {
		this.activity = activity;
		this.voucher = voucher;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean local,
			String more) {

		// onModelResult does not check isFinishing, unlike onStatus, so this message and the list
		// update run even while the activity is closing.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);

		BaseInfo result = ((DeleteBankRequest) request)
				.getResult2();
		if (result == null) {
			return;
		}

		if (result.level == 2000) {
			activity.vouchers.remove(voucher);
			VoucherEntity item = activity.vouchers.get(0);
			activity.bankId = item.id;
			// An id of 0, as on the add-card entry that VoucherListCallback appends, clears the
			// text instead of showing a card name.
			if (activity.bankId > 0) {
				activity.voucherView.setText(item.name);
			} else {
				activity.voucherView.setText("");
			}
			JingYingHuiApplication.showToast(result.label);
		} else if (result != null) {
			JingYingHuiApplication.showToast(result.label);
		}

	}

	@Override
	public final void onStatus(boolean local, String hint) {
		if (activity.isFinishing()) {
			return;
		}

		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		// The toast is requested whether or not the status is local.
		JingYingHuiApplication.getInstance().showToastIfConnected(
				R.string.color2);
	}

}
