/*
 * List adapter that shows each voucher's name in a single text view and reuses rows through a view
 * holder kept in each row's tag. A null list behaves as empty, because getCount then returns 0 and
 * no row is requested.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.VoucherEntity;

import java.io.Serializable;
import java.util.ArrayList;

public final class VoucherAdapter extends BaseAdapter {
	private ArrayList<VoucherEntity> entities;

	private LayoutInflater inflater;

	public VoucherAdapter(Context context,
			ArrayList<VoucherEntity> entities) {
		this.inflater = LayoutInflater.from(context);

		this.entities = entities;
	}

	@Override
	public final int getCount() {
		return this.entities == null ? 0 : this.entities.size();
	}

	@Override
	public final Object getItem(int position) {
		// With no list, Integer 0 is returned in place of an entity.
		return this.entities == null ? Integer.valueOf(0)
				: (Serializable) this.entities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the ID, so IDs do not follow an item if the list is reordered.
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VoucherEntity entity = this.entities
				.get(position);
		VoucherViewHolder holder;
		// A row is inflated only when no recycled one is given; the holder in its tag saves a
		// findViewById on reuse.
		if (convertView == null) {
			holder = new VoucherViewHolder();

			convertView = this.inflater.inflate(R.layout.voucher_adapter_item,
					null);

			holder.textView = ((TextView) convertView.findViewById(R.id.btn_item));
			convertView.setTag(holder);
		} else {
			holder = (VoucherViewHolder) convertView.getTag();
		}
		holder.textView.setText(entity.name);

		return convertView;
	}

	/**
	 * Holds the row's text view between bindings.
	 */
	final class VoucherViewHolder {
		private TextView textView;

		private VoucherViewHolder() {
		}
	}
}
