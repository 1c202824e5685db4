package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Caps the introduction text at activity.max characters and shows how many remain.
 */
final class IntroduceTextWatcher implements TextWatcher {

	private EditGroupIntroduceActivity activity;

	IntroduceTextWatcher(EditGroupIntroduceActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the whole text so afterTextChanged can check its length.
		activity.temp = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int after, int count) {}

	@Override
	public final void afterTextChanged(Editable editable) {
		activity.editStart = activity.editText.getSelectionStart();
		activity.editEnd = activity.editText.getSelectionEnd();

		// Over the limit, the range from one before the selection start to the selection end is
		// removed. setText then runs this watcher again with the shorter text.
		if (activity.temp.length() > activity.max) {
			JingYingHuiApplication.showToast(activity.getResources().getString(R.string.groupchattingsetting_too_long_number)+activity.max);
			editable.delete(activity.editStart - 1, activity.editEnd);
			int tempSelection = activity.editStart;
			activity.editText.setText(editable);
			activity.editText.setSelection(tempSelection);
		} else {
			// Remaining count is max minus the current length. For example, max 100 with 37
			// characters shows 63.
			activity.wordNum.setText(new StringBuilder().append(activity.max - Integer.valueOf(activity.editText.getText().toString().length())).toString());
		}
	}
}
