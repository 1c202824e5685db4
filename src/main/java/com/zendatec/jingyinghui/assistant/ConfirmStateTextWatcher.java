package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfirmStateTextWatcher implements TextWatcher {
	private GiveAssistantTipActivity activity;

	ConfirmStateTextWatcher(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	/**
	 * Recalculates only the actual price after the text changes.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		GiveAssistantTipActivity.access$5000(activity);
	}
}
