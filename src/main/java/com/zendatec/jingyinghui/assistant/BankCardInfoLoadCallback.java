/*
 * Handles the bank-info load for MyBankCardActivity. Each callback posts message 0 to the
 * activity's handler. A result fills the name, card number, bank name and branch inputs and stores
 * the bank id as bankCode, and a failed status shows a network toast.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class BankCardInfoLoadCallback implements ModelStatusCallback {

	private MyBankCardActivity activity;
	BankCardInfoLoadCallback(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest apiRequest, final boolean hasCache, final String errorMsg) {
		// Returns before the handler or any view is touched, so no message is posted while the
		// activity is finishing.
		if (this.activity.isFinishing()) return;
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
        final BankInfoRequest.BankInfoResponse res = (BankInfoRequest.BankInfoResponse) ((BankInfoRequest)apiRequest).getResult();
        // Fields are copied only when a result exists with level 2000; any other result leaves the
        // inputs as they were.
        if (res != null && res.level == 2000) {
        	this.activity.nameInput.setText(res.username);
        	this.activity.cardNumberInput.setText(res.identity);
        	this.activity.bankNameInput.setText(res.bankName);
        	this.activity.branchInput.setText(res.cardNo);
        	// BankCardSubmitClickListener refuses to submit while bankCode is empty.
        	this.activity.bankCode = res.bankId;
        }
	}

	@Override
	public final void onStatus(final boolean isSuccess, final String errorMsg) {		
		// Unlike onModelResult, the message is posted before the finishing check, so it goes out
		// even while the activity closes.
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
        if (this.activity.isFinishing()) return;
        if (!isSuccess) {
        	JingYingHuiApplication.getInstance().showToastIfConnected(R.string.net_error);
		}
	}

}
