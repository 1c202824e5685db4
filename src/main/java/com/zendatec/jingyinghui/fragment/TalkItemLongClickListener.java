package com.zendatec.jingyinghui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.protocol.EliteTopMsg;

/**
 * Long press saves the item as lastMsg for the delete callback and then shows the options.
 */
final class TalkItemLongClickListener implements AdapterView.OnItemLongClickListener 
{
	private TalkListFragment fragment;

	TalkItemLongClickListener(TalkListFragment talkListFragment) 
	{
		fragment = talkListFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) 
	{
		fragment.lastMsg = (EliteTopMsg) arg0.getAdapter().getItem(arg2);
		fragment.showTalkOptions((EliteTopMsg) arg0.getAdapter().getItem(arg2));
		// Returning true consumes the press so no normal click follows.
		return true;
	}

}
