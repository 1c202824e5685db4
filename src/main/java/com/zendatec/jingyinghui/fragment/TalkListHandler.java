/*
 * Applies updates to TalkListFragment's conversation list, chosen by msg.what: 0 renames a group
 * chat, 1 shows the connection status, 2 reloads the list and 3 attaches or refreshes the adapter.
 * The no-argument Handler constructor binds it to the Looper of the thread that builds it, so that
 * thread must be the one allowed to touch these views.
 */
package com.zendatec.jingyinghui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.EliteTopMsgAdapter;

final class TalkListHandler extends Handler
{
	private TalkListFragment fragment;

	TalkListHandler(TalkListFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) 
	{
		if (msg.what == 0) 
		{
			// arg1 carries the chat id and obj the new name. The store is updated by id, but in
			// memory only the first group entry (chatType 2) with that id is renamed.
			fragment.messageStore.updateFromName(Long.valueOf(msg.arg1).longValue(), msg.obj + "");
			
			for (int i = 0; i < fragment.talks.size(); i++) 
			{
				if (fragment.talks.get(i).fromCustId == msg.arg1
						&& fragment.talks.get(i).chatType == 2) 
				{
					fragment.talks.get(i).fromName = msg.obj + "";
					break;
				}
			}
			
			if (fragment.adapter == null) 
			{
				fragment.adapter = new EliteTopMsgAdapter(
						fragment.activity,
						fragment.talks);
			}
			// The adapter is set on the list on every rename, even when it already existed.
			fragment.listView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			TalkListFragment.updateBadge(fragment);
			JingYingHuiApplication.enabledFlag = true;
		} 
		else if (msg.what == 1) 
		{
			// 200 hides the status line, 100 shows the not-connected text, and any other code
			// shows the line with whatever text it last had.
			if (msg.arg1 == 200) 
			{
				fragment.statusText.setVisibility(View.GONE);
				fragment.statusText.setText(R.string.chat_connected);
			} 
			else if (msg.arg1 == 100) 
			{
				fragment.statusText.setText(R.string.chat_not_connected);
				fragment.statusText.setVisibility(View.VISIBLE);
			} 
			else 
			{
				fragment.statusText.setVisibility(View.VISIBLE);
			}
		} 
		else if (msg.what == 2) 
		{
			fragment.reloadTalkList();
		} 
		else if (msg.what == 3) 
		{
			
			if (fragment.adapter == null) 
			{
				fragment.adapter = new EliteTopMsgAdapter(
						fragment.activity,
						fragment.talks);
				fragment.listView.setAdapter(fragment.adapter);
			} 
			else 
			{
				// An existing adapter gets the list again instead of being reattached.
				fragment.adapter.setMessages(fragment.talks);
			}
			
			TalkListFragment.updateBadge(fragment);
			JingYingHuiApplication.enabledFlag = false;
		}
	}
}
