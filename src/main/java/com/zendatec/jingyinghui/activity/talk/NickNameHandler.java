/*
 * Handler bound to the thread that creates it. On message 0, the code both rename callback paths
 * send, it hides the rename screen's overlay view.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class NickNameHandler extends Handler {
	private UpdateNickNameActivity activity;

	NickNameHandler(final UpdateNickNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0) {
			// rootView may be null, so the overlay is only hidden when it exists.
			if (activity.rootView != null) {
				activity.rootView.setVisibility(View.GONE);
			}
		}
	}
}
