/*
 * Tracks each edit of the activity's inputField, using state held in activity fields. pendingText
 * holds the latest text. editStart and editEnd hold the selection. remainingCountView shows the
 * count left.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Caps the introduction text at activity.maxLength characters and shows how many remain.
 */
final class IntroduceTextWatcher implements TextWatcher {

	private EditGroupIntroduceActivity activity;

	IntroduceTextWatcher(EditGroupIntroduceActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the whole new text so that afterTextChanged can compare its length with maxLength.
		activity.pendingText = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int after, int count) {}

	@Override
	public final void afterTextChanged(Editable editable) {
		activity.editStart = activity.inputField.getSelectionStart();
		activity.editEnd = activity.inputField.getSelectionEnd();

		if (activity.pendingText.length() > activity.maxLength) {
			JingYingHuiApplication.showToast(activity.getResources().getString(R.string.groupchattingsetting_too_long_number)+activity.maxLength);
			// Deletes from one character before the cursor to the selection end, undoing the
			// keystroke that went over. For example, with maxLength 10, typing an 11th character
			// at the end leaves the cursor at 11, so [10,11) is deleted.
			editable.delete(activity.editStart - 1, activity.editEnd);
			int tempSelection = activity.editStart;
			activity.inputField.setText(editable);
			activity.inputField.setSelection(tempSelection);
		} else {
			// Shows maxLength minus the current length. For example, 30 minus 12 characters shows
			// 18.
			activity.remainingCountView.setText(new StringBuilder().append(activity.maxLength - Integer.valueOf(activity.inputField.getText().toString().length())).toString());
		}
	}
}
