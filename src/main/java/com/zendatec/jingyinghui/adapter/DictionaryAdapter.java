/*
 * Lists Dictionary entries as rows that show only the entry's name; the row layout's icon and
 * badge views are hidden on every bind. Rows are recycled through a ViewHolder stored in the view
 * tag. The caller's list is read directly by getCount and getDictionary.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.Dictionary;

import java.util.ArrayList;

public final class DictionaryAdapter extends BaseAdapter {

	private ArrayList<Dictionary> items;
	private LayoutInflater inflater;

	class ViewHolder {
		ImageView icon;
		ImageView badge;
		TextView label;
	}

	@Override
	public final Object getItem(int position) {
		return getDictionary(position);
	}

	public DictionaryAdapter(Context context, ArrayList<Dictionary> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<Dictionary>();
		// The adapter ends up holding the caller's list itself, so later changes to that list show
		// after a refresh.
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	public final Dictionary getDictionary(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row has id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_dictionary, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
			holder.badge = (ImageView) convertView.findViewById(R.id.group_status);
			holder.label = (TextView) convertView.findViewById(R.id.group_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Badge and icon are set to GONE on each bind, so a reused row never shows them and only
		// the label takes space.
		holder.badge.setVisibility(View.GONE);
		holder.label.setText(this.getDictionary(position).name);
		this.getDictionary(position);
		holder.icon.setVisibility(View.GONE);
		return convertView;
	}

}
