package com.zendatec.jingyinghui.activity.task;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the submit button state on every change in a watched company auth field.
 */
final class InputTextWatcher implements TextWatcher {
	private CompanyAuthApplyActivity activity;

	InputTextWatcher(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every change, before the text is settled; the other two callbacks do nothing.
		activity.updateSubmitButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
