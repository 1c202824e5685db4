/*
 * Handler for the user detail screen. Message 0 hides the loading view when it exists; every other
 * code is ignored.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UserDetailHandler extends Handler {
	private UserDetailActivity activity;

	UserDetailHandler(final UserDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
