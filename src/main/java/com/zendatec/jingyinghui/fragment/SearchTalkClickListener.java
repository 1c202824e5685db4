/*
 * Opens SearchTalkMsgActivity from TalkListFragment and hands it the fragment's talks list under
 * the key top_list.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.talk.SearchTalkMsgActivity;

final class SearchTalkClickListener implements View.OnClickListener 
{

	private TalkListFragment fragment;

	SearchTalkClickListener(TalkListFragment talkListFragment) 
	{
		fragment = talkListFragment;
	}

	@Override
	public final void onClick(View view) 
	{
		Intent intent = new Intent(fragment.activity, SearchTalkMsgActivity.class);
		// The extra holds the list as it stands at the moment of the click.
		intent.putExtra("top_list", fragment.talks);
		fragment.startActivity(intent);
	}
}
