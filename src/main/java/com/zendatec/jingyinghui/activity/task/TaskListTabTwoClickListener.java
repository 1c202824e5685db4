/*
 * Click handler for the third filter tab, which opens or closes tab index 2 through selectTab.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TaskListTabTwoClickListener implements View.OnClickListener {
	private TaskListActivity activity;

	TaskListTabTwoClickListener(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectTab(2);
	}
}
