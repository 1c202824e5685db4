/*
 * Keeps hintText showing how many of 400 characters remain after each edit to the watched text.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;

final class SummaryTextWatcher implements TextWatcher {

	private AssistantSummaryActivity activity;

	SummaryTextWatcher(AssistantSummaryActivity activity) {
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
		// 剩余可输入字数
		int num = 400 - s.length();
		// With 395 characters the hint shows 5. Past 400 the count goes negative and the hint
		// keeps its last value.
		if (num >= 0) {
			activity.hintText.setText(num + "");
		}
	}

}
