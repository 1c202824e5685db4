package com.zendatec.jingyinghui.adapter;

import android.view.View;

import com.selrelio.model.GroupTalk;

final class GroupTalkClickListener implements View.OnClickListener
{
	private GroupTalkAdapter2 owner;
	private final GroupTalk talk;
	
	GroupTalkClickListener(GroupTalkAdapter2 owner, GroupTalk talk)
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
