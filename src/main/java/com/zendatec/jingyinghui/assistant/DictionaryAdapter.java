/*
 * Backs a list of dictionary entries: each row shows an entry's name and an icon whose visibility
 * depends on style. updateData swaps the list and the style together and redraws.
 * DictionaryResponseCallback uses it to show each new level in the same adapter.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

import java.util.ArrayList;

public final class DictionaryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself; the constructor and updateData replace the reference, and
	 * rows are drawn from whatever that list holds at the time.
	 */
	private ArrayList<GetDictionaryInvokeItem.Dictionary> items = new ArrayList<GetDictionaryInvokeItem.Dictionary>();
	/**
	 * Style 1 hides the icon; DictionaryResponseCallback passes the server's isEnd value here.
	 */
	private int style = 0;

	public DictionaryAdapter(Context context,ArrayList<GetDictionaryInvokeItem.Dictionary> items,int style) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.style = style;
	}
	
    public void updateData(ArrayList<GetDictionaryInvokeItem.Dictionary> items,int style) {
    	this.style = style;
        this.items = items;
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}
	
	private GetDictionaryInvokeItem.Dictionary itemAt(int position) {
        return items.get(position);
    }
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a view is inflated only when none is offered. Its ImageView and
		// TextView are cached in a ViewHolder tag, so a reused row skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_dictionary_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.tv_next);
			holder.label = (TextView) convertView.findViewById(R.id.tv_dictionary_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(itemAt(position).name);
		// Both branches set visibility because a recycled row keeps the state of its last use;
		// style 1 makes the icon GONE, and 0 or any other value makes it VISIBLE.
		if(style == 1)
			holder.icon.setVisibility(View.GONE);
		else
			holder.icon.setVisibility(View.VISIBLE);
		return convertView;
	}

	final class ViewHolder {
		ImageView icon;
		TextView label;
	}

}
