/*
 * Opens TaskListActivity with no extras, unlike OpenTaskListListener, which passes region_id -1.
 * Setting the class after construction has the same effect as the two-argument Intent constructor.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

final class OpenTaskListAllRegionsListener implements View.OnClickListener 
{
	private SqFragment fragment;

	OpenTaskListAllRegionsListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		Intent intent = new Intent();
		intent.setClass(fragment.activity, com.zendatec.jingyinghui.activity.task.TaskListActivity.class);
		fragment.startActivity(intent);
	}

}
