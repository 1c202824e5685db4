/*
 * Handler for TaskDetailActivity whose only action is hiding the loading view on message 0. The
 * null check makes a message that arrives before loadingView is assigned do nothing.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TaskDetailHandler extends Handler {

	private TaskDetailActivity activity;

	TaskDetailHandler(final TaskDetailActivity theActivity) {
		super();
		this.activity = theActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			if (this.activity.loadingView != null) {
				this.activity.loadingView.setVisibility(View.GONE);
			}
		}

	}

}
