/*
 * Timer task that forces the soft keyboard open for the nickname field.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	private UpdateNickNameActivity activity;

	ShowKeyboardTask(final UpdateNickNameActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Runs on the timer's thread. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
	 */
	@Override
	public final void run() {
		((InputMethodManager) activity.nickEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.nickEdit, InputMethodManager.SHOW_FORCED);
	}
}
