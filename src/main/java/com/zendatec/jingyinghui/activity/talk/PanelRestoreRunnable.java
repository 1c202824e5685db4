package com.zendatec.jingyinghui.activity.talk;

import android.view.WindowManager;

/**
 * Runs once the soft keyboard has gone: puts the window back into resize mode, so the next time
 * the keyboard opens the chat layout shrinks and ResizeLayout can measure the keyboard height.
 */
final class PanelRestoreRunnable implements Runnable {
	private MessageListActivity activity;

	PanelRestoreRunnable(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Skipped while finishing, since the window is going away and needs no mode change.
		if (!activity.isFinishing()) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
}
