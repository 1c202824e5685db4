/*
 * Lists group talks so one can be picked. Each row shows the talk's avatar, name and member count
 * in parentheses. A click on a row passes its GroupTalk to the OnItemClickListener set through
 * setOnItemClickListener. setTalks swaps the list and refreshes, and every bound row gets a new
 * GroupTalkClickListener, so a recycled row reports the talk it now shows.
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
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;
import com.selrelio.model.GroupTalk;

import java.util.ArrayList;

public final class PickGroupTalkAdapter extends BaseListAdapter
{
	public interface OnItemClickListener
	{
		void onItemClick(GroupTalk item);
	}

	public final class GroupTalkViewHolder
	{
		public MaskImageView avatarView;
		public TextView nameView;
		public TextView countView;
	}

	/**
	 * Package-private so GroupTalkClickListener can read it when a click happens; while it is
	 * null, clicks are ignored.
	 */
	OnItemClickListener itemClickListener;

	private ArrayList<GroupTalk> talks;

	private LayoutInflater inflater;

	public PickGroupTalkAdapter(Context c, ArrayList<GroupTalk> talks)
	{
		this.inflater = LayoutInflater.from(c);
		this.talks = talks;
	}

	@Override
	public final int getCount()
	{
		return talks.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.talks.get(position);
	}

	@Override
	public final long getItemId(int i)
	{
		return i;
	}

	/**
	 * Stores the list as given and redraws; a null list makes getCount throw.
	 */
	public final void setTalks(ArrayList<GroupTalk> talks)
	{
		this.talks = talks;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View target, ViewGroup parent)
	{
		GroupTalk talk = talks.get(position);
		GroupTalkViewHolder holder;
		if (target == null)
		{
			holder = new GroupTalkViewHolder();
			target = inflater.inflate(R.layout.item_talk, null);
			holder.avatarView = ((MaskImageView) target.findViewById(R.id.talk_avatar));
			holder.nameView = ((TextView) target.findViewById(R.id.talk_name));
			holder.countView = ((TextView) target.findViewById(R.id.count));
			target.setTag(holder);
		}
		else
		{
			holder = (GroupTalkViewHolder) target.getTag();
		}
		// A null talk leaves a recycled row's old content and click listener in place.
		if (talk != null)
		{
			// maskEnabled is inherited from BaseListAdapter; the talk id is turned into its
			// decimal string form for the URL.
			holder.avatarView.loadUrlForced(AppUtils.getAvatarUrl(ResourceKeys.firstKey, new StringBuilder(String.valueOf(talk.id)).toString(), Codes.groupAvatarSize), maskEnabled);

			holder.nameView.setText(talk.name);
			// For example, memberCount 12 shows "(12)".
			holder.countView.setText("(" + talk.memberCount + ")");

			target.setOnClickListener(new GroupTalkClickListener(this, talk));
		}
		return target;
	}

	public final void setOnItemClickListener(OnItemClickListener l)
	{
		this.itemClickListener = l;
	}
}
