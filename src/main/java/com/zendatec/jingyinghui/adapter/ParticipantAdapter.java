/*
 * Adapter built on BaseListAdapter that lists GroupTalkParticipant entries, one row each with the
 * participant's name and an avatar loaded from their custId. Rows are recycled through
 * ParticipantViewHolder. Positions are used directly as list indexes and as item ids.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;

public final class ParticipantAdapter extends BaseListAdapter
{

	private LayoutInflater inflater;
	/**
	 * Kept as passed in; it must not be null, since getCount reads its size directly.
	 */
	private ArrayList<GroupTalkParticipant> participants;

	public ParticipantAdapter(Context context, ArrayList<GroupTalkParticipant> list)
	{
		this.inflater = LayoutInflater.from(context);
		this.participants = list;
	}

	@Override
	public final int getCount()
	{
		return this.participants.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return getParticipant(position);
	}

	/**
	 * The argument is a list position, passed straight to get.
	 */
	private GroupTalkParticipant getParticipant(int id)
	{
		return this.participants.get(id);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ParticipantViewHolder holder;
		if (convertView == null)
		{
			holder = new ParticipantViewHolder();
			convertView = inflater.inflate(R.layout.item_talk_member_2, null);
			holder.avatarView = ((MaskImageView) convertView.findViewById(R.id.member_avatar));
			holder.nameView = ((TextView) convertView.findViewById(R.id.member_nickname));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ParticipantViewHolder) convertView.getTag();
		}
		// Looked up after the holder is ready, so new and recycled rows are filled the same way.
		GroupTalkParticipant p = getParticipant(position);
		holder.nameView.setText(p.name);
		// The custId is turned into its decimal string form for the avatar URL.
		holder.avatarView.loadUrl(AppUtils.getAvatarUrl("", new StringBuilder(String.valueOf(p.custId)).toString(), 4));
		return convertView;
	}

	final class ParticipantViewHolder
	{

		private MaskImageView avatarView;
		private TextView nameView;
	}

}
