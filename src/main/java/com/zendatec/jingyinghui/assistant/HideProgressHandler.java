/*
 * Hides the activity's placeholder view when it receives message 0 and ignores every other
 * message. The null check lets a message arrive before that view exists.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;

final class HideProgressHandler extends Handler {
	private UploadIDCardActivity activity;

	HideProgressHandler(UploadIDCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && activity.placeholderView != null) {
			// 8 is View.GONE, so the placeholder takes no layout space.
			activity.placeholderView.setVisibility(8);
		}
	}
}
