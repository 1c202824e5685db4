/*
 * Lists vouchers as rows showing each VoucherEntity's amount and name, and reuses inflated rows
 * through a ViewHolder kept in the view tag.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.VoucherEntity;

import java.util.ArrayList;

/**
 * 用于显示Voucher数据的适配器
 */

public final class VoucherAdapter extends BaseAdapter {
	private ArrayList<VoucherEntity> vouchers;
	private LayoutInflater inflater;

    public VoucherAdapter(Context context, ArrayList<VoucherEntity> vouchers) {
    	this.inflater = LayoutInflater.from(context);
    	this.vouchers = vouchers;
    }
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return this.vouchers == null ? 0 : this.vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 rather than null or an entity.
		return this.vouchers == null? 0 : this.vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Indexes the list directly, so it relies on getCount reporting zero rows for a null list.
		VoucherEntity entity = this.vouchers.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.voucher_item, null);
			viewHolder.valueView = (TextView) convertView.findViewById(R.id.value_textview);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_textview);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// String.valueOf turns the amount into text whatever its type, so setText always receives
		// a CharSequence.
		viewHolder.valueView.setText(String.valueOf(entity.amount));
		viewHolder.nameView.setText(entity.name);
		return convertView;
	}
	
	final class ViewHolder {
		private TextView nameView;
		private TextView valueView;
	}
}
