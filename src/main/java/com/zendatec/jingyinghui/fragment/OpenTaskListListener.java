/*
 * Opens TaskListActivity from SqFragment, adding region_id as an extra.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.TaskListActivity;

final class OpenTaskListListener implements View.OnClickListener
{
	private SqFragment fragment;

	OpenTaskListListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		Intent intent = new Intent(fragment.activity, TaskListActivity.class);
		// -1 is stored as an int extra, so the receiver must read region_id as an int to get it
		// back.
		intent.putExtra("region_id", -1);
		fragment.startActivity(intent);
	}

}
