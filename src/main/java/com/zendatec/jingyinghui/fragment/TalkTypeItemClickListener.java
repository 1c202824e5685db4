/*
 * Handles a choice in the dialog list whose builder it holds. The first item starts a new
 * TalkListFragment.NoOpTask that reports to the fragment's taskCallback. Any other item does
 * nothing, and the dialog is dismissed in every case.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class TalkTypeItemClickListener implements AdapterView.OnItemClickListener
{
	private final MessageDialog.Builder dialog;
	
	private TalkListFragment fragment;

	TalkTypeItemClickListener(TalkListFragment talkListFragment, MessageDialog.Builder builder) 
	{
		fragment = talkListFragment;
		dialog = builder;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		switch (position) 
		{

		case 0:
			// A fresh task object is made for each choice and stored in loadTask, replacing any
			// earlier one.
			fragment.loadTask = new TalkListFragment.NoOpTask();
			fragment.loadTask.setCallback(fragment.taskCallback);
			fragment.loadTask.execute(new CommonUtils[0]);
			break;
		default:
			break;
		}
		dialog.getDialog().dismiss();
	}
}
