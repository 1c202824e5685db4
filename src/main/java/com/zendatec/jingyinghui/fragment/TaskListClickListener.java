/*
 * Click handler on SqFragment that starts TaskListActivity, using the fragment's activity field as
 * the context. It passes no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.TaskListActivity;

final class TaskListClickListener implements View.OnClickListener {
	private SqFragment fragment;
	TaskListClickListener(SqFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		// open task list activity
        Intent intent = new Intent();
        intent.setClass(fragment.activity, TaskListActivity.class);
        fragment.startActivity(intent);	
	}
}
