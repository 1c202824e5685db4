/*
 * List adapter that shows PrizeEntity rows from a list it shares with the caller. setPrizes swaps
 * in a new list and addPrizes appends to the current one, and each then refreshes the view.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag. The list is held by
 * reference, so additions change the caller's list object.
 */
package com.zendatec.jingyinghui.activity.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotor.adapter.BaseListAdapter;
import com.alvotor.ui.MaskImageView;
import com.zendatec.jingyinghui.R;

import java.util.ArrayList;

public final class PrizeAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	/**
	 * This empty list is replaced by the constructor's argument, which may be null; getCount and
	 * getItem allow for that.
	 */
	private ArrayList<PrizeEntity> prizes = new ArrayList<PrizeEntity>();

	public PrizeAdapter(ArrayList<PrizeEntity> prizes, Context context) {
		this.inflater = LayoutInflater.from(context);
		this.prizes = prizes;
	}

	public final void setPrizes(ArrayList<PrizeEntity> prizes) {
		// Null or empty input is ignored, so a failed or empty load leaves the rows already shown.
		if (prizes != null && prizes.size() > 0) {
			this.prizes = prizes;
			this.notifyDataSetChanged();
		}
	}

	public final void addPrizes(ArrayList<PrizeEntity> prizes) {
		if (prizes != null && prizes.size() > 0) {
			// Appends in place to the held list, which is the same object that was passed to the
			// constructor or to setPrizes.
			this.prizes.addAll(prizes);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return prizes == null ? 0 : prizes.size();
	}

	@Override
	public final Object getItem(int position) {
		return prizes == null ? null : prizes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final PrizeEntity entity = prizes.get(position);
		final ViewHolder holder;

		// Only a fresh row looks up its child views; a recycled row gets them back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.game_prize_list_item, null);
			holder.image = (MaskImageView) convertView.findViewById(R.id.game_prize_list_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.company_name_tv);
			holder.company = (TextView) convertView.findViewById(R.id.game_prize_list_item_company_name);
			holder.price = (TextView) convertView.findViewById(R.id.game_prize_list_item_price);
			holder.count = (TextView) convertView.findViewById(R.id.game_prize_list_item_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.image.loadUrl(entity.link);
		holder.name.setText(entity.imageUrl);
		holder.company.setText(entity.description);
		holder.price.setText("¥" + entity.price);
		// Concatenating with "" turns the int into a string, because setText(int) would read it as
		// a resource id.
		holder.count.setText(entity.count + "");

		return convertView;
	}

	final class ViewHolder {
		private MaskImageView image;
		private TextView company;
		private TextView name;
		private TextView price;
		private TextView count;
	}
}
