/*
 * Shows how many characters of a 400-character allowance remain, writing the count to the send
 * screen's hint view after each edit.
 */
package com.zendatec.jingyinghui.dynamic;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {

	private SendDynamicActivity activity;

	CharCountWatcher(SendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		int length = s.length();
		// At 395 characters remain is 5; at 410 it is -10, and the hint keeps the last number it
		// showed.
		int remain = 400 - length;

		if (remain >= 0) {
			activity.hintView.setText(remain + "");
		}
	}
}
