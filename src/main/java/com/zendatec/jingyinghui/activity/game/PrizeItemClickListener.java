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
			// The list carries the lottery header above the prizes, so the header count is taken off
			// position before the wrapped adapter is read; a tap on the header opens nothing.
			final HeaderViewListAdapter headAdapter = (HeaderViewListAdapter) parent.getAdapter();
			final int index = position - headAdapter.getHeadersCount();
			if (index < 0) {
				return;
			}
			final PrizeEntity prize = (PrizeEntity) headAdapter.getWrappedAdapter().getItem(index);

			final Intent intent = new Intent(activity, LottoActivity.class);
			// prize.name holds the product_id from PrizeListRequest.
			intent.putExtra("product_id", prize.name);
			activity.startActivity(intent);
		}
	}
}
