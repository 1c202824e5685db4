/*
 * Adapter that lists DictionaryTask names in the filter option list, one inflated row per entry,
 * and recycles rows through a ViewHolder kept in the row's tag.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

import java.util.ArrayList;

public final class DictionaryTaskAdapter extends BaseAdapter {
	private ArrayList<DictionaryTask> items;

	private LayoutInflater inflater;

	public DictionaryTaskAdapter(Context context,
			ArrayList<DictionaryTask> items) {
		super();

		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// A null list is treated as empty, so getCount reports 0 and no rows are requested.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as its id, so ids follow list order rather than the entry.
		return position;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		String title = items.get(i).name;
		ViewHolder holder;
		// A new row is inflated and its text view looked up once; recycled rows reuse the holder
		// stored in their tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_task_pop, null);
			holder.titleView = (TextView) view.findViewById(R.id.nameText);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.titleView.setText(title);
		return view;
	}

	final class ViewHolder {
		private TextView titleView;
	}
}
