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

	private ArrayList<String> sectionKeys;
	private HashMap<String, ArrayList<FriendEntity>> friendsByKey;

	public FriendSearchAdapter() {
		sectionKeys = new ArrayList<String>();
		friendsByKey = new HashMap<String, ArrayList<FriendEntity>>();
	}

	@Override
	public int computeSectionCount() {
		return friendsByKey != null ? friendsByKey.size() : 0;
	}

	@Override
	public int computeSectionItemCount(int i) {
		return sectionKeys.size() > 0 ? friendsByKey.get(sectionKeys.get(i)).size() : 0;
	}

	@Override
	public Object getSectionItem(int n, int i) {
		ArrayList<FriendEntity> list = friendsByKey.get(sectionKeys.get(n));
		return list.get(i);
	}

	public void setData(ArrayList<String> keys, HashMap<String, ArrayList<FriendEntity>> contactsByKey) {
		this.sectionKeys = keys;
		this.friendsByKey = contactsByKey;
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int n, int i, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (convertView == null) {
			// Get new view
			holder = new FriendViewHolder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_new_friend_2, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.schoolView = (TextView) convertView.findViewById(R.id.school);
			holder.avatarView = (MaskImageView) convertView.findViewById(R.id.friend_avatar);
			convertView.setTag(holder);
		} else {

			holder = (FriendViewHolder) convertView.getTag();
		}

		FriendEntity friendEntity = friendsByKey.get(sectionKeys.get(n)).get(i);

		holder.nameView.setText(friendEntity.custName);
		holder.schoolView.setText(friendEntity.schoolName);
		holder.avatarView.loadUrl(AppUtils.getAvatarUrl("", friendEntity.custId, 4));

		return convertView;
	}

	@Override
	public View getPinnedHeaderView(int n, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView == null) {
			// Get new view
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(R.layout.view_pinned_header, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		if (sectionKeys.get(n).equals("Support")) {
			((TextView) layout.findViewById(R.id.header_text)).setText(R.string.official_support);
		} else if (sectionKeys.get(n).equals("Star")) {
			((TextView) layout.findViewById(R.id.header_text)).setText("");
		} else {
			((TextView) layout.findViewById(R.id.header_text)).setText(sectionKeys.get(n).substring(0, 1));
		}
		return layout;
	}

	public FriendEntity getPositionInSection(int n) {
		int p = n;
		for (String c : sectionKeys) {
			if (friendsByKey.get(c).size() >= p) {
				ArrayList<FriendEntity> l = friendsByKey.get(c);
				return p > 0 ? l.get(p - 1) : null;
			} else {
				p -= friendsByKey.get(c).size() + 1;
			}
		}
		return null;
	}

}
