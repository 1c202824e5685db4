/*
 * Finishes deleting a conversation once its task reports OK. The entry that a long press saved in
 * TalkListFragment.lastMsg is removed from the list, its top-message record and, for some chat
 * types, its stored messages are deleted, and the badge is recomputed. Any other result leaves
 * everything unchanged.
 */
package com.zendatec.jingyinghui.fragment;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;
import com.selrelio.task.TaskCallback;
import com.selrelio.task.TaskResult;

final class TalkDeleteTaskCallback extends TaskCallback
{
	private TalkListFragment fragment;

	TalkDeleteTaskCallback(TalkListFragment talkListFragment) 
	{
		fragment = talkListFragment;
	}

	@Override
	public final void onTaskFinished(TaskResult result) 
	{
		if (TaskResult.OK == result) 
		{

			// lastMsg is read once into etm, so the deletes below act on the same entry that is
			// removed from the list.
			EliteTopMsg etm = fragment.lastMsg;
			
			fragment.talks.remove(fragment.lastMsg);
			fragment.adapter.notifyDataSetChanged();
			
			fragment.messageStore.deleteTopMsg(etm.fromCustId, etm.chatType);
			
			// Type 2 drops the group's messages; type 1 drops the one-to-one messages with that
			// user; other types keep their messages.
			if (etm.chatType == 2) 
			{
				fragment.groupStore.deleteByChatId(etm.fromCustId);
			} 
			else if (etm.chatType == 1) 
			{
				fragment.groupStore.deleteConversation(etm.fromCustId, Long
								.valueOf(JingYingHuiApplication.appPrefs.getUserId())
								.longValue());
			}
			
			// Recomputed last, after the list and stores no longer hold the entry.
			TalkListFragment.updateBadge(fragment);
		}
	}
}
