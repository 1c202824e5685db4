/*
 * TimerTask that forces the soft keyboard open for the reply edit box; showKeyboardDelayed runs it
 * once, 100 ms after scheduling, on the Timer's thread.
 */
package com.zendatec.jingyinghui.reply;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	private PublishReplyActivity activity;
	ShowKeyboardTask(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity.contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.contentEdit, InputMethodManager.SHOW_FORCED);
	}
}
