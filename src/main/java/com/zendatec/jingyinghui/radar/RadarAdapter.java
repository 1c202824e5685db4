/*
 * Binds nearby users to list rows, reusing inflated rows through a ViewHolder kept in each row's
 * tag. The list reference is shared with RadarActivity and swapped by updateItems, which redraws
 * the list. getCount reads the list on each call, so the list must not be null.
 */
package com.zendatec.jingyinghui.radar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.ArrayList;

/**
 *	雷达界面用到的信息适配器 
 */
public final class RadarAdapter extends BaseAdapter{
	private ArrayList<UserInfo> items;
	private Context context;
	private LayoutInflater inflater;

	public RadarAdapter(Context context, ArrayList<UserInfo> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * This replaces the held reference rather than copying it, so later changes to the passed list
	 * show after the next redraw.
	 */
	public final void updateItems(ArrayList<UserInfo> updateItems) {
		this.items = updateItems;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			// The row is inflated without a parent, so the layout parameters on the item layout's
			// root are not applied.
			convertView = inflater.inflate(R.layout.activity_radar_item, null);
			holder = new ViewHolder();
			holder.coverImage = (MaskImageView) convertView.findViewById(R.id.radarItemAvatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.radarItemName);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.radarItemType);
			holder.tagView = (TextView) convertView.findViewById(R.id.radarItemTag);
			holder.addressView = (TextView) convertView.findViewById(R.id.radarItemAddress);
			holder.phoneView = (TextView) convertView.findViewById(R.id.radarItemPhone);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.radarItemDescription);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfo item = items.get(position);
		// A null entry leaves a recycled row showing its previous user's data.
		if (item != null) {
			holder.coverImage.loadUrl(AppUtils.getAvatarUrl("l4", item.userId, 4));
			holder.nameView.setText(item.name);
			// userType 1 shows the single-user icon and 2 the company icon; other values set no
			// icon.
			if (1 == item.userType) {
				holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.user_icon_single));
			} else if (2 == item.userType) {
				holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.user_icon_company));
			}

			// jobInfo and address are trimmed, so a value of only spaces hides its view;
			// description and phone are checked as given.
			String jobInfo = item.jobInfo.trim();
			if (TextUtils.isEmpty(jobInfo)) {
				holder.tagView.setVisibility(View.GONE);
			} else {
				holder.tagView.setText(jobInfo);
				holder.tagView.setVisibility(View.VISIBLE);
			}

			String addrInfo = item.address.trim();
			if (TextUtils.isEmpty(addrInfo)) {
				holder.addressView.setVisibility(View.GONE);
			} else {
				holder.addressView.setText(addrInfo);
				holder.addressView.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(item.description)) {
				holder.descriptionView.setVisibility(View.GONE);
			} else {
				holder.descriptionView.setText(item.description);
				holder.descriptionView.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(item.phone)) {
				holder.phoneView.setVisibility(View.GONE);
			} else {
				holder.phoneView.setText(item.phone);
				holder.phoneView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's child views so that getView skips the lookups on recycled rows.
	 */
	public final class ViewHolder {
		MaskImageView coverImage;
		TextView nameView;
		TextView tagView;
		ImageView typeIcon;
		TextView addressView;
		TextView descriptionView;
		TextView phoneView;
	}
}
