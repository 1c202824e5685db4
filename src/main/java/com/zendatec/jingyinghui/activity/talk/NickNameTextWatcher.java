package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Enforces the nickname length limit while the user types and keeps the remaining-count label
 * current.
 */
final class NickNameTextWatcher implements TextWatcher {
	private UpdateNickNameActivity activity;

	NickNameTextWatcher(final UpdateNickNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		// Stores the text as it was before this edit; afterTextChanged compares its length, not
		// the new text's, against maxLength.
		activity.hintText = s;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		activity.selectionStart = activity.nickEdit.getSelectionStart();
		activity.selectionEnd = activity.nickEdit.getSelectionEnd();
		if (activity.hintText.length() > activity.maxLength) {
			JingYingHuiApplication.showToast(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.count_beyond))).append(activity.maxLength).toString());
			// Removes the excess characters just before the cursor (the end of what was just typed
			// or pasted). The delete runs this watcher again, which stores the cursor after the cut
			// in selectionStart.
			s.delete(activity.selectionStart - (activity.hintText.length() - activity.maxLength), activity.selectionEnd);
			final int tempSelection = activity.selectionStart;
			// Resetting the text moves the cursor, so the saved position is restored right after.
			activity.nickEdit.setText(s);
			activity.nickEdit.setSelection(tempSelection);
		} else {
			// Remaining characters, for example maxLength 20 and 7 typed gives 13.
			activity.countView.setText(new StringBuilder().append(activity.maxLength - Integer.valueOf(activity.nickEdit.getText().toString().length())).toString());
		}
	}
}
