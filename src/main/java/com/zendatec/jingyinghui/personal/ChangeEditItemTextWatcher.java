/*
 * Keeps the input field within the activity's maxLength while the user types. onTextChanged keeps
 * the field's current text in the activity's hint. afterTextChanged then either cuts the excess or
 * updates the counter of characters left, and stores the trimmed text in value. The cursor
 * positions live in the activity's startCount and endCount.
 */
package com.zendatec.jingyinghui.personal;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ChangeEditItemTextWatcher implements TextWatcher {
	private ChangeEditItemActivity activity;
	
	ChangeEditItemTextWatcher(ChangeEditItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,

	int count) {
		// s is the field's full text after the change, so hint's length is the field's length.
		this.activity.hint = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.activity.startCount = this.activity.inputField.getSelectionStart();
		this.activity.endCount = this.activity.inputField.getSelectionEnd();
		// Over-long example with maxLength 10: pasting 5 characters after 8 gives 13 with the
		// cursor at 13, so the delete below removes positions 10 to 13.
		if (this.activity.hint.length() > this.activity.maxLength) {
			JingYingHuiApplication.showToast(activity.getResources().getString(
							R.string.input_too_long) + this.activity.maxLength);
			// Deletes the excess characters before the cursor (the end of what was just typed or
			// pasted). The delete runs this watcher again, which stores the cursor after the cut in
			// startCount.
			s.delete(this.activity.startCount
					- (this.activity.hint.length() - this.activity.maxLength),
					this.activity.endCount);
			int tempSelection = this.activity.startCount;
			// setText moves the cursor, so the position saved just before is restored right after.
			this.activity.inputField.setText(s);
			this.activity.inputField.setSelection(tempSelection);
		}else {
			// The counter shows characters left: with maxLength 10 and 7 typed it shows 3.
			this.activity.countView
					.setText(this.activity.maxLength
							- this.activity.inputField.getText().toString().length()
							+ "");
		}
		this.activity.value = this.activity.inputField.getText().toString().trim();
	}
}
