/*
 * Decides how the send screen closes: it hides the keyboard and finishes at once when nothing was
 * entered, and otherwise asks for confirmation.
 */
package com.zendatec.jingyinghui.dynamic;

import android.text.TextUtils;

final class ExitCheckRunnable implements Runnable {

	private SendDynamicActivity activity;

	ExitCheckRunnable(SendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String content = activity.contentEdit.getText().toString().trim();

		// Text made only of whitespace counts as empty after trim.
		if (TextUtils.isEmpty(content) && activity.imagePaths.size() <= 0) {
			activity.hideKeyboard();
			activity.finish();
		} else {
			activity.showExitDialog();
		}
	}
}
