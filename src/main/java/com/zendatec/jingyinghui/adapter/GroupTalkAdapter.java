/*
 * Lists group talks for selection. Each row's name, description, avatar and check state are bound
 * from a GroupTalkCustView, and inflated rows are reused through a ViewHolder kept in the view
 * tag.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

import java.util.ArrayList;

public final class GroupTalkAdapter extends BaseListAdapter {
	private LayoutInflater inflater;

	/**
	 * Public and held by reference, so code outside the adapter can change entries such as their
	 * selected flag.
	 */
	public ArrayList<GroupTalkCustView> talks;

	public GroupTalkAdapter(Context context,
			ArrayList<GroupTalkCustView> talks) {
		this.inflater = LayoutInflater.from(context);
		this.talks = talks;
	}

	@Override
	public int getCount() {
		return talks.size();
	}

	@Override
	public Object getItem(int index) {
		return getTalk(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paren) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_group_item, null);
			vh.avatar = (MaskImageView) convertView
					.findViewById(R.id.select_item_avatar);
			vh.check = (ImageView) convertView
					.findViewById(R.id.select_item_check);
			vh.name = (TextView) convertView
					.findViewById(R.id.select_item_name);
			vh.desc = (TextView) convertView
					.findViewById(R.id.desc);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GroupTalkCustView talk = getTalk(position);
		vh.name.setText(talk.name);

		vh.desc.setText(talk.description);
		vh.desc.setVisibility(View.VISIBLE);
		// Builds the avatar URL from the talk's custId together with the fixed arguments "l4" and
		// 4.
		vh.avatar.loadUrl(AppUtils.getAvatarUrl("l4", talk.custId + "", 4));

		// Sets the selected state on every bind, so a recycled row never keeps another talk's
		// check state.
		vh.check.setSelected(talk.selected);

		return convertView;
	}

	final class ViewHolder {
		MaskImageView avatar;
		ImageView check;
		TextView name;
		TextView desc;
	}

	private GroupTalkCustView getTalk(int index) {
		return talks.get(index);
	}
}
