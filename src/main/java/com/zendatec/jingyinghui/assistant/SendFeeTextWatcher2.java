package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs after each edit: the fee is recomputed, then the vouchers, then the submit button. Each
 * step uses the fee from the one before it.
 */
final class SendFeeTextWatcher2 implements TextWatcher {
	private SendAssistantFeeActivity activity;
	SendFeeTextWatcher2(SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.updateTotalFee();
		activity.refreshVoucherList();
		activity.updateSubmitButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
