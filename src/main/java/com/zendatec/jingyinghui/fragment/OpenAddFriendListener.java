/*
 * Click listener that opens AddFriendActivity. It builds the Intent from the SqFragment's activity
 * field and starts it through the fragment, with no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.AddFriendActivity;

final class OpenAddFriendListener implements View.OnClickListener
{
	private SqFragment fragment;

	OpenAddFriendListener(SqFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) 
	{
		Intent intent = new Intent(fragment.activity, AddFriendActivity.class);
		fragment.startActivity(intent);
	}

}
