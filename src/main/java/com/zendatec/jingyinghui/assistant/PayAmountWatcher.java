package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the remaining money on the pay order screen whenever the watched field's text
 * changes. The before and after hooks do nothing.
 */
final class PayAmountWatcher implements TextWatcher {
	private PayOrderActivity activity;
	PayAmountWatcher(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, inside onTextChanged, before afterTextChanged is called.
		activity.updateRemainingMoney();
	}
}
