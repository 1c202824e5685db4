/*
 * Opens PublishTaskActivity when clicked. It builds the Intent from the SqFragment's activity
 * field and launches it through the fragment, passing no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.PublishTaskActivity;

final class OpenPublishTaskListener implements View.OnClickListener
{
	private SqFragment fragment;

	OpenPublishTaskListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		Intent intent = new Intent(fragment.activity, PublishTaskActivity.class);
		fragment.startActivity(intent);
	}

}
