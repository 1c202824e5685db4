/*
 * Watches a text field and, after each change, runs the tip activity's access$5000 helper only;
 * unlike AmountTextWatcher it does not call access$4900 first.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfirmStateTextWatcher implements TextWatcher {
	private GiveAssistantTipActivity activity;

	ConfirmStateTextWatcher(GiveAssistantTipActivity activity) {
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
		GiveAssistantTipActivity.access$5000(activity);
	}
}
