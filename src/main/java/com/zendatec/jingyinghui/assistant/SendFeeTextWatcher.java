/*
 * Recomputes the pay amount after each edit of the watched text; the before and during hooks do
 * nothing.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

final class SendFeeTextWatcher implements TextWatcher {

	private SendAssistantFeeActivity activity;
	SendFeeTextWatcher(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Runs once per change, including changes set by code, so each keystroke triggers a
		// recalculation.
		this.activity.updatePayAmount();
	}

}
