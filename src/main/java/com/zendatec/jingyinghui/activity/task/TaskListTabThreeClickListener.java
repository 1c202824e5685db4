/*
 * Click handler for the fourth filter tab, which opens or closes tab index 3 through selectTab.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TaskListTabThreeClickListener implements View.OnClickListener {
	private TaskListActivity activity;

	TaskListTabThreeClickListener(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectTab(3);
	}
}
