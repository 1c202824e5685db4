/*
 * Watches the add-friend search input. After each edit it stores the edited text in the activity's
 * savedText, which the search click listener later reads. It shows the clear and submit buttons
 * only while the input holds at least one character and hides them otherwise.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AddFriendSearchTextWatcher implements TextWatcher {

	private AddFriendActivity activity;

	AddFriendSearchTextWatcher(AddFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the final text matters here, so the two per-change callbacks stay empty.
	 */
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
		activity.savedText = s;
		if (activity.searchInput.getText().toString().length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
			activity.submitButton.setVisibility(View.GONE);
		}
	}

}
