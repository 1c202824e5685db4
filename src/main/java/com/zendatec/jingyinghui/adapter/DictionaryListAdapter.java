/*
 * Shows Dictionaries entries as selectable labels. Each row's text is the entry name, and its
 * background and text colour switch between a selected and a normal style according to the entry's
 * selected flag. The selection state lives in the entries themselves, so a redraw picks up
 * whatever flags they hold.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.Dictionaries;

import java.util.List;

public final class DictionaryListAdapter extends BaseAdapter {

	final class ViewHolder {
		TextView label;
	}

	private LayoutInflater inflater;

	private List<Dictionaries> items;

	/**
	 * A single holder field is shared by every getView call. It only points at the row being bound
	 * at the moment and is overwritten on the next call.
	 */
	private ViewHolder holder = null;

	private Context context;

	public DictionaryListAdapter(List<Dictionaries> items, Context context) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_dict, null);
			this.holder = new ViewHolder();
			this.holder.label = (TextView) convertView.findViewById(R.id.agency_label);
			convertView.setTag(this.holder);
		} else {
			this.holder = (ViewHolder) convertView.getTag();
		}
		Dictionaries d = this.items.get(position);
		// A null entry skips binding, so a recycled row keeps the text and style it had before.
		if (d != null) {
			this.holder.label.setText(d.name);
			// Both branches set the background and the colour, so a reused non-null row never
			// carries the other state's style over.
			if (d.selected) {
				this.holder.label.setBackgroundResource(R.drawable.luxuries_shape_bg_select);
				this.holder.label.setTextColor(this.context.getResources().getColor(R.color.CLRFFFFFF));
			} else {
				this.holder.label.setBackgroundResource(R.drawable.luxuries_shape_bg_normal);
				this.holder.label.setTextColor(this.context.getResources().getColor(R.color.CLR323232));
			}
		}

		return convertView;
	}

}
