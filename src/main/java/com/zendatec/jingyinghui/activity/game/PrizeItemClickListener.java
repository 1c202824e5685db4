package com.zendatec.jingyinghui.activity.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alvotor.common.CommonUtils;

final class PrizeItemClickListener implements AdapterView.OnItemClickListener {
	private GameActivity activity;

	PrizeItemClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!CommonUtils.isFastClick()) {
			// The list has header views, so position is passed to the wrapped adapter; this
			// assumes the adapter is a HeaderViewListAdapter.
			final HeaderViewListAdapter headAdapter = (HeaderViewListAdapter) parent.getAdapter();
			final PrizeEntity prize = (PrizeEntity) headAdapter.getWrappedAdapter().getItem(position);

			final Intent intent = new Intent(activity, LottoActivity.class);
			// prize.name holds the product_id from PrizeListRequest.
			intent.putExtra("product_id", prize.name);
			activity.startActivity(intent);
		}
	}
}
