package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs after each edit of the amount: the amount left to pay is recomputed, then the vouchers,
 * then the pay buttons. It must not call calculateFee, which writes the amount and so would fire
 * this watcher again.
 */
final class SendFeeAmountTextWatcher implements TextWatcher {
	private SendAssistantFeeActivity activity;
	SendFeeAmountTextWatcher(SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.updatePayAmount();
		activity.refreshVoucherList();
		activity.updateSubmitState(true);
	}

	/**
	 * The other two callbacks stay empty; all the work runs once the edit has been applied.
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
