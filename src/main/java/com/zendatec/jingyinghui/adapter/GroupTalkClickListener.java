/*
 * Forwards a click on a group talk row, with the GroupTalk bound to that row, to the listener held
 * by PickGroupTalkAdapter. The listener is read at click time, so clicks do nothing while it is
 * null.
 */
package com.zendatec.jingyinghui.adapter;

import android.view.View;

import com.selrelio.model.GroupTalk;

final class GroupTalkClickListener implements View.OnClickListener
{
	private PickGroupTalkAdapter owner;
	private final GroupTalk talk;
	
	GroupTalkClickListener(PickGroupTalkAdapter owner, GroupTalk talk)
	{
		this.owner = owner;
		this.talk = talk;
	}
	@Override
	public final void onClick(View view)
	{
		if (owner.itemClickListener != null)
			owner.itemClickListener.onItemClick(talk);
	}
}
