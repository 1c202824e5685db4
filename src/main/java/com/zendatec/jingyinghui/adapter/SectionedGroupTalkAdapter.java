/*
 * Sectioned adapter with pinned headers for group talk members. sectionKeys orders the sections,
 * and groupedViews maps each key to its GroupTalkCustView list. Rows show a name, an avatar, a
 * role label for type 1 and type 2, and a check image that reflects selected. toggleChecked flips
 * a member's selected flag. getPositionInSection and getPositionForSection convert between members
 * or section keys and flat list positions, in which each section takes one header slot.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;
import com.zendatec.jingyinghui.views.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SectionedGroupTalkAdapter extends PinnedSectionAdapter
{
	final class SectionedViewHolder
	{
		private ImageView checkView;
		private MaskImageView avatarView;
		private TextView nameView;
		private TextView statusView;
	}

	/**
	 * Null until setData is called; until then the empty map from the constructor makes
	 * computeSectionCount report zero sections.
	 */
	private ArrayList<String> sectionKeys;
	private HashMap<String, ArrayList<GroupTalkCustView>> groupedViews;
	private boolean showRemoveButton;
	/**
	 * Parsed once when the adapter is built; a user id that is not a number makes the constructor
	 * throw NumberFormatException.
	 */
	private long myId;
	/**
	 * Package-private so AvatarClickListener can start activities with it.
	 */
	Context context;

	public SectionedGroupTalkAdapter(Context c, boolean showRemoveButton)
	{
		this.showRemoveButton = showRemoveButton;
		this.context = c;
		this.groupedViews = new HashMap<String, ArrayList<GroupTalkCustView>>();
		this.myId = Long.parseLong(JingYingHuiApplication.appPrefs.getUserId());
	}

	@Override
	public final int computeSectionCount()
	{
		// Counts map entries, not keys, so groupedViews and sectionKeys must describe the same
		// sections.
		return this.groupedViews != null ? this.groupedViews.size() : 0;
	}

	@Override
	public final int computeSectionItemCount(int sectionIndex)
	{
		// With no keys every section has zero items; otherwise every key must have a list in
		// groupedViews.
		return sectionKeys.size() > 0 ? ((ArrayList<?>) this.groupedViews.get(this.sectionKeys.get(sectionIndex))).size() : 0;
	}

	@Override
	public final Object getSectionItem(int sectionIndex, int positionInSection)
	{
		ArrayList<GroupTalkCustView> list = groupedViews.get(this.sectionKeys.get(sectionIndex));
		return list.get(positionInSection);
	}

	/**
	 * Both collections are kept as given, not copied, and the list is redrawn.
	 */
	public final void setData(ArrayList<String> keys, HashMap<String, ArrayList<GroupTalkCustView>> contactsByKey)
	{
		this.sectionKeys = keys;
		this.groupedViews = contactsByKey;
		notifyDataSetChanged();
	}

	@Override
	public final View getItemView(int sectionIndex, int positionInSection, View convertView, ViewGroup parent)
	{
		GroupTalkCustView custView = ((GroupTalkCustView) ((ArrayList<?>) groupedViews.get(sectionKeys.get(sectionIndex))).get(positionInSection));
		SectionedViewHolder holder;
		if (convertView == null)
		{
			holder = new SectionedViewHolder();
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
			convertView = ((LayoutInflater) parent.getContext().getSystemService("layout_inflater")).inflate(R.layout.item_talk_cust_select, null);
			holder.checkView = ((ImageView) convertView.findViewById(R.id.choice));
			holder.avatarView = ((MaskImageView) convertView.findViewById(R.id.avatar));
			holder.nameView = ((TextView) convertView.findViewById(R.id.nickname));
			holder.statusView = ((TextView) convertView.findViewById(R.id.status));

			convertView.setTag(holder);
		}
		else
		{
			holder = (SectionedViewHolder) convertView.getTag();
		}
		if (custView != null)
		{
			holder.nameView.setText(custView.name);
			holder.avatarView.loadUrl(AppUtils.getAvatarUrl("", new StringBuilder(String.valueOf(custView.custId)).toString(), 4));
			if (custView.selected)
			{
				holder.checkView.setImageResource(R.drawable.checked);
			}
			else
			{
				holder.checkView.setImageResource(R.drawable.check_btn_btn);
			}
			holder.statusView.setVisibility(View.VISIBLE);
			// Type 1 shows the admin label and type 2 the owner label; any other type hides the
			// label. The check visibility set in these branches is replaced by the test below.
			if (custView.type == 1)
			{
				holder.statusView.setText(this.context.getResources().getString(R.string.talk_user_isadmin));
				holder.checkView.setVisibility(View.VISIBLE);
			}
			else if (custView.type == 2)
			{
				holder.statusView.setText(this.context.getResources().getString(R.string.talk_user_isowner));
				holder.checkView.setVisibility(View.GONE);
			}
			else
			{
				holder.statusView.setVisibility(View.GONE);
			}
			// This decides the check view's visibility for every row. The check shows only when
			// removing is enabled and the row is not the current user, so an owner row for another
			// user still shows it.
			if ((this.showRemoveButton) && (this.myId != custView.custId))
			{
				holder.checkView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.checkView.setVisibility(View.GONE);
			}
		}
		// A new listener on each bind ties a recycled avatar to the member it currently shows.
		if (holder.avatarView != null)
			holder.avatarView.setOnClickListener(new AvatarClickListener(this, custView));
		return convertView;
	}

	@Override
	public final View getPinnedHeaderView(int index, View convertView, ViewGroup parent)
	{
		LinearLayout layout;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService("layout_inflater");
			layout = (LinearLayout) inflater.inflate(R.layout.view_pinned_header, null);
		}
		else
		{
			layout = (LinearLayout) convertView;
		}
		// "Support" shows the official support string and "Star" an empty header. A key starting
		// with "#" shows talk_user_other. Any other key shows its uppercased first character, for
		// example "li" shows "L".
		if (this.sectionKeys.get(index).equals("Support"))
			((TextView) layout.findViewById(R.id.header_text)).setText(R.string.official_support);
		else if (this.sectionKeys.get(index).equals("Star"))
			((TextView) layout.findViewById(R.id.header_text)).setText("");
		else if (this.sectionKeys.get(index).substring(0, 1).toUpperCase().equals("#"))
			((TextView) layout.findViewById(R.id.header_text)).setText(this.context.getResources().getString(R.string.talk_user_other));
		else
			((TextView) layout.findViewById(R.id.header_text)).setText(this.sectionKeys.get(index).substring(0, 1).toUpperCase());
		return layout;
	}

	/**
	 * Matches by identity, so the argument must be the same object held in the lists, such as one
	 * returned by getPositionInSection; an equal copy is not toggled. Every list is scanned, and
	 * the list is redrawn even when nothing matched.
	 */
	public final void toggleChecked(GroupTalkCustView member)
	{
		Iterator<Map.Entry<String, ArrayList<GroupTalkCustView>>> it = this.groupedViews.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, ArrayList<GroupTalkCustView>> ent = it.next();
			ArrayList<GroupTalkCustView> list = ent.getValue();
			for (int i = 0; i < list.size(); i++)
			{
				if (member == list.get(i))
				{
					list.get(i).selected = (!list.get(i).selected);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same walk as the header-slot layout: with section sizes 3 and 2, position 0 and 4 give null
	 * for the headers, 3 gives the third member of section one and 5 the first member of section
	 * two; positions past the end give null.
	 */
	public final GroupTalkCustView getPositionInSection(int position)
	{
		int offset = position;
		for (String key : this.sectionKeys)
		{
			if (((ArrayList<?>) this.groupedViews.get(key)).size() >= offset)
			{
				ArrayList<GroupTalkCustView> list = this.groupedViews.get(key);
				return offset > 0 ? list.get(offset - 1) : null;
			}
			offset -= ((ArrayList<?>) this.groupedViews.get(key)).size() + 1;
		}
		return null;
	}

	/**
	 * Returns the flat position of the first member of the first section whose key starts with the
	 * same letter as keyName, ignoring case. Position starts at 1 to skip that section's header,
	 * and each earlier section adds its header plus its members. With section sizes 3 and 2 and
	 * keys "A" and "B", "b" gives 1+1+3=5. An empty keyName, null keys or no match gives -1.
	 */
	public final int getPositionForSection(String keyName)
	{
		if (!TextUtils.isEmpty(keyName))
		{
			if (sectionKeys != null)
			{
				int position = 1;
				for (Iterator<?> it = sectionKeys.iterator(); it.hasNext();)
				{
					String key = (String) it.next();
					if (key.toLowerCase().charAt(0) == keyName.toLowerCase().charAt(0))
						return position;
					position += 1 + ((ArrayList<?>) this.groupedViews.get(key)).size();
				}
			}
		}
		return -1;
	}

}
