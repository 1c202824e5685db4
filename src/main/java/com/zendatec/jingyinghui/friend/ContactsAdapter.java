/*
 * Sectioned list adapter for contacts. Section names in sections are keys to lists of ItemInfo in
 * itemsBySection, and the PinnedSectionAdapter base calls the count, item and view methods here.
 * Each row shows the item's title, and items with count 3 also get an invite button. That button's
 * InviteClickListener uses loadingView as a busy flag. positionForSection maps a side-index letter
 * to a flat list position.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.ItemInfo;
import com.zendatec.jingyinghui.views.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactsAdapter extends PinnedSectionAdapter {
	/**
	 * Holds a row's name and action views. It is stored as the row's tag, so recycled rows skip
	 * the view lookups.
	 */
	final class ContactViewHolder
	{
		TextView nameView;
		
		TextView actionView;
	}
	/**
	 * The order of this list defines the section indexes that the base class passes back to the
	 * methods below.
	 */
	public ArrayList<String> sections;
	HashMap<String, ArrayList<ItemInfo>> itemsBySection;
	Context context;
	View loadingView;
	private LayoutInflater inflater;

	public ContactsAdapter(Context context, View loadingView) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.loadingView = loadingView;
	}

	/**
	 * Replaces both collections by reference and redraws. The map must hold a list for every name
	 * in sections.
	 */
	public final void setData(ArrayList<String> sections, HashMap<String, ArrayList<ItemInfo>> itemsBySection) {
		this.sections = sections;
		this.itemsBySection = itemsBySection;
		this.notifyDataSetChanged();
	}

	public final int positionForSection(String indexChar) {
		if (TextUtils.isEmpty(indexChar)) {
			return -1;
		}
		if (null == sections) {
			return -1;
		}
		// The flat layout has one header row per section followed by that section's items, so the
		// value returned is the first item row of the section. For example, with sections A (2
		// items) and B (3 items), A gives 1 and B gives 1 + 1 + 2 = 4.
		int pos = 1;
		for (String s : sections) {
			// Only first characters are compared, ignoring case. A letter with no section gives
			// -1.
			if (s.toLowerCase().charAt(0) == indexChar.toLowerCase().charAt(0)) {
				return pos;
			}
			pos = pos + 1 + itemsBySection.get(s).size();
		}
		return -1;
	}

	@Override
	public final Object getSectionItem(int section, int position) {
		return itemsBySection.get(sections.get(section)).get(position);
	}

	@Override
	public final int computeSectionCount() {
		// The count comes from the map, not from sections, so both must hold the same keys.
		return itemsBySection != null ? itemsBySection.size() : 0;
	}

	@Override
	public final int computeSectionItemCount(int section) {
		// An empty sections list gives 0 items.
		return sections.size() > 0 ? itemsBySection.get(sections.get(section)).size() : 0;
	}

	@Override
	public final View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContactViewHolder();
			convertView = inflater.inflate(R.layout.item_classmate, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.school_name);
			viewHolder.actionView = (TextView) convertView.findViewById(R.id.action_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(itemsBySection.get(sections.get(section)).get(position).title);
		// Only items with count 3 get the invite button; other rows hide it and drop its listener.
		if (itemsBySection.get(sections.get(section)).get(position).count == 3) {
			viewHolder.actionView.setVisibility(View.VISIBLE);
			viewHolder.actionView.setText(R.string.invite);
			viewHolder.actionView.setTextColor(context.getResources().getColor(R.color.sc5));
			viewHolder.actionView.setBackgroundResource(R.drawable.invite_button);
			// A new listener is set on each bind so that it carries this row's section and
			// position, not those of the row the view was recycled from.
			viewHolder.actionView.setOnClickListener(new InviteClickListener(this, viewHolder, section, position));
		} else {
			viewHolder.actionView.setVisibility(View.GONE);
			viewHolder.actionView.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public final View getPinnedHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout sectionHeader = null;
		// A recycled header view is reused, and only its title is set again.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			sectionHeader = (LinearLayout) inflater.inflate(R.layout.header_friend_list, null);
		} else {
			sectionHeader = (LinearLayout) convertView;
		}

		// The header shows the upper-cased first character of the section name. A "#" section
		// shows "#" as well.
		if (sections.get(section).substring(0, 1).toUpperCase().equals("#")) {
			final TextView textView = (TextView) sectionHeader.findViewById(R.id.txt_title);
			textView.setText("#".toString());
		} else {
			final TextView textView = (TextView) sectionHeader.findViewById(R.id.txt_title);
			textView.setText(sections.get(section).substring(0, 1).toUpperCase().toString());// 默认显示title的第一个字符
		}
		return sectionHeader;
	}
}
