/*
 * Handler for the list screen: message 1 hides the small progress view if it exists and ends the
 * pull-to-refresh state. Other codes are ignored.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TaskListHandler extends Handler {
	private TaskListActivity activity;

	TaskListHandler(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			activity.listView.onRefreshComplete();
		}
	}
}
