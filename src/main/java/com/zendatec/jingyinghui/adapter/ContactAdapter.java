/*
 * Shows a list of UserInfo contacts, each row with a name, a detail line and an avatar loaded from
 * a URL built from the user's id. Rows are reused through a ViewHolder kept in the view tag. The
 * constructor's list is held as is, so getCount reflects its current size.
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
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.ArrayList;

public final class ContactAdapter extends BaseListAdapter {

	private LayoutInflater inflater;
	private ArrayList<UserInfo> items;

	class ViewHolder {

		MaskImageView avatar;
		TextView name;
		TextView subtitle;
	}

	public ContactAdapter(Context context, ArrayList<UserInfo> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	public final UserInfo getEntry(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_contact_list, null);
			holder = new ViewHolder();
			holder.avatar = (MaskImageView) convertView.findViewById(R.id.user_avatar_image);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.person_name_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(items.get(position).name);
		holder.subtitle.setText(items.get(position).detail);
		// The avatar URL uses the fixed key "l4" and type 4, the same arguments
		// FriendSelectAdapter passes for friend avatars.
		holder.avatar.loadUrl(AppUtils.getAvatarUrl("l4",items.get(position).userId, 4));

		return convertView;
	}

}
