/*
 * Item-click handler for SqFragment's task list. It opens TaskDetailActivity for the tapped
 * TaskEntity and passes that task's ordersNo under the key "orderNo".
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.task.TaskDetailActivity;
import com.zendatec.jingyinghui.activity.task.TaskEntity;

final class TaskItemClickListener implements AdapterView.OnItemClickListener {
	private SqFragment fragment;
	TaskItemClickListener(SqFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the list's adapter at the tapped position, and the cast expects
		// every item there to be a TaskEntity. A null item starts nothing.
		TaskEntity task = ((TaskEntity) ((Adapter) parent.getAdapter()).getItem(position));
		if (task != null) {
			// open task detail activity
	        Intent intent = new Intent();
	        intent.setClass(fragment.activity, TaskDetailActivity.class);
			intent.putExtra("orderNo", task.ordersNo);
	        fragment.startActivity(intent);
		}
	}
}
