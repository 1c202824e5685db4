/*
 * Watches an amount field and, after each edit, runs two helpers on the tip activity in a fixed
 * order; the two earlier TextWatcher callbacks do nothing.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入金额的变化监听。变化的时候，更新按钮是否可点击，并更新实际金额。
 */
final class AmountTextWatcher implements TextWatcher {
	private GiveAssistantTipActivity activity;

	AmountTextWatcher(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// access$4900 always runs before access$5000, on every change, including one that empties
		// the field.
		GiveAssistantTipActivity.access$4900(activity);
		GiveAssistantTipActivity.access$5000(activity);
	}
}
