/*
 * Opens the screen for a tapped conversation in TalkListFragment's list. Entries from customer id
 * 10005 go straight to EnterpriseNumberActivity. Others first have their unread count cleared,
 * then open NewsActivity for category "11" or MessageListActivity for anything else.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.talk.EnterpriseNumberActivity;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.news.NewsActivity;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

final class TalkItemClickListener implements AdapterView.OnItemClickListener
{
	private TalkListFragment fragment;

	TalkItemClickListener(TalkListFragment talkListFragment) 
	{
		fragment = talkListFragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) 
	{
		EliteTopMsg etm = (EliteTopMsg) parent.getAdapter().getItem(position);
		
		if (etm.fromCustId == 10005) 
		{
			Intent intent = new Intent(fragment.activity, EnterpriseNumberActivity.class);
			fragment.startActivity(intent);
		} 
		else 
		{
			// The count is cleared in memory, on screen, in the badge and in messageStore
			// together. Entries already at zero keep their count, as do entries whose msgType is
			// "34". msgType and category must be non-null, since equals is called on them.
			if (etm.msgCount != 0 && !etm.msgType.equals("34")) 
			{
				etm.msgCount = 0;
				fragment.adapter.notifyDataSetChanged();
				TalkListFragment.updateBadge(fragment);
				fragment.messageStore.resetMsgCount(etm.fromCustId, etm.chatType);
			}
			
			if (etm.category.equals("11")) 
			{
				Intent intent = new Intent();
				intent.putExtra("category", etm.category);
				intent.putExtra("chat_id", etm.fromCustId + "");
				intent.setClass(fragment.activity, NewsActivity.class);
				fragment.startActivity(intent);
			} 
			else 
			{
				Intent intent = new Intent(fragment.activity, MessageListActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if MessageListActivity is already in the task, the
				// activities above it are finished instead of another copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				// Both values go in as strings, so a one-to-one chat with customer 42 becomes
				// chatType "1" and chat_id "42".
				b.putString("chatType", etm.chatType + "");
				b.putString("chat_id", etm.fromCustId + "");
				if(etm.chatType == 1)
				{
					FriendEntity fe = AppUtils.loadFriend(etm.fromCustId + "");
					// A one-to-one partner with no friend record, or with an empty custId, is
					// treated as a stranger, and fromName is passed as stranger_name.
					if(fe == null || TextUtils.isEmpty(fe.custId))
					{
						b.putString("stranger_name", etm.fromName + "");
					}
				}
				intent.putExtras(b);
				fragment.startActivity(intent);
			}
		}
	}

}
