/*
 * Sectioned adapter for friend search results, built on PinnedSectionAdapter. sectionKeys sets the
 * order of sections, and friendsByKey maps each key to its FriendEntity list. setData swaps in
 * both and refreshes. The base class then asks for section and item counts and calls getItemView
 * for rows and getPinnedHeaderView for headers. getPositionInSection maps a flat list position
 * back to a friend, where each section takes one header slot before its items.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.views.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class FriendSearchAdapter extends PinnedSectionAdapter {
	final class FriendViewHolder {
		TextView nameView;
		TextView schoolView;
		MaskImageView avatarView;
	}

	/**
	 * Every key here must have a list in friendsByKey, because the lookups below use the result
	 * directly.
	 */
	private ArrayList<String> sectionKeys;
	private HashMap<String, ArrayList<FriendEntity>> friendsByKey;

	public FriendSearchAdapter() {
		sectionKeys = new ArrayList<String>();
		friendsByKey = new HashMap<String, ArrayList<FriendEntity>>();
	}

	@Override
	public int computeSectionCount() {
		// Counts map entries, not keys, so friendsByKey and sectionKeys must hold the same number
		// of sections.
		return friendsByKey != null ? friendsByKey.size() : 0;
	}

	@Override
	public int computeSectionItemCount(int sectionIndex) {
		// With an empty key list every section reports zero items.
		return sectionKeys.size() > 0 ? friendsByKey.get(sectionKeys.get(sectionIndex)).size() : 0;
	}

	@Override
	public Object getSectionItem(int sectionIndex, int positionInSection) {
		ArrayList<FriendEntity> list = friendsByKey.get(sectionKeys.get(sectionIndex));
		return list.get(positionInSection);
	}

	/**
	 * Both collections are kept as given, not copied; changing them later needs another
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<String> keys, HashMap<String, ArrayList<FriendEntity>> contactsByKey) {
		this.sectionKeys = keys;
		this.friendsByKey = contactsByKey;
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int sectionIndex, int positionInSection, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (convertView == null) {
			// Get new view
			holder = new FriendViewHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the root element's layout params are not applied.
			convertView = inflater.inflate(R.layout.item_new_friend_2, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.schoolView = (TextView) convertView.findViewById(R.id.school);
			holder.avatarView = (MaskImageView) convertView.findViewById(R.id.friend_avatar);
			convertView.setTag(holder);
		} else {

			holder = (FriendViewHolder) convertView.getTag();
		}

		// The friend is looked up after the holder is ready, so new and recycled rows are filled
		// the same way.
		FriendEntity friendEntity = friendsByKey.get(sectionKeys.get(sectionIndex)).get(positionInSection);

		holder.nameView.setText(friendEntity.custName);
		holder.schoolView.setText(friendEntity.schoolName);
		holder.avatarView.loadUrl(AppUtils.getAvatarUrl("", friendEntity.custId, 4));

		return convertView;
	}

	@Override
	public View getPinnedHeaderView(int index, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView == null) {
			// Get new view
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(R.layout.view_pinned_header, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		// "Support" shows the official support string and "Star" an empty header. Any other key
		// shows its first character, for example "Wang" shows "W", so an empty key would throw
		// from substring.
		if (sectionKeys.get(index).equals("Support")) {
			((TextView) layout.findViewById(R.id.header_text)).setText(R.string.official_support);
		} else if (sectionKeys.get(index).equals("Star")) {
			((TextView) layout.findViewById(R.id.header_text)).setText("");
		} else {
			((TextView) layout.findViewById(R.id.header_text)).setText(sectionKeys.get(index).substring(0, 1));
		}
		return layout;
	}

	/**
	 * Walks the sections counting the offset down, where each section uses one header slot
	 * followed by its items. With section sizes 3 and 2, position 0 gives null (the header) and 3
	 * gives the third friend. Position 4 is not within 3, so the offset becomes 4-4=0 and section
	 * two returns null for its header. Position 5 gives offset 1, the first friend of section two.
	 * Position 7 runs past every section and returns null.
	 */
	public FriendEntity getPositionInSection(int position) {
		int offset = position;
		for (String key : sectionKeys) {
			if (friendsByKey.get(key).size() >= offset) {
				ArrayList<FriendEntity> list = friendsByKey.get(key);
				return offset > 0 ? list.get(offset - 1) : null;
			} else {
				offset -= friendsByKey.get(key).size() + 1;
			}
		}
		return null;
	}

}
