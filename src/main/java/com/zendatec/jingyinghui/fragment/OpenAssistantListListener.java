/*
 * Opens AssistantListActivity when clicked. It builds the Intent from the SqFragment's activity
 * field and launches it with the fragment's startActivity, with no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.AssistantListActivity;

final class OpenAssistantListListener implements View.OnClickListener
{
	private SqFragment fragment;

	OpenAssistantListListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		Intent intent = new Intent(fragment.activity, AssistantListActivity.class);
		fragment.startActivity(intent);
	}

}
