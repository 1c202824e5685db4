/*
 * A long press on a conversation stores it as TalkListFragment.lastMsg, the entry
 * TalkDeleteTaskCallback later deletes, then shows the options for it.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.protocol.EliteTopMsg;

final class TalkItemLongClickListener implements AdapterView.OnItemLongClickListener 
{
	private TalkListFragment fragment;

	TalkItemLongClickListener(TalkListFragment talkListFragment) 
	{
		fragment = talkListFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		fragment.lastMsg = (EliteTopMsg) parent.getAdapter().getItem(position);
		fragment.showTalkOptions((EliteTopMsg) parent.getAdapter().getItem(position));
		// Returning true consumes the long press, so the item's normal click does not also fire.
		return true;
	}

}
