/*
 * Turns a tap on the order detail list into opening that applicant's profile through
 * OrdersDetailActivity.openUserDetail.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.task.ShareInfo;

/**
 * Opens the profile of the tapped applicant (its title holds the cust_id).
 */
final class OrdersDetailItemClickListener implements AdapterView.OnItemClickListener {

	private OrdersDetailActivity activity;
	OrdersDetailItemClickListener(final OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Position 0 is skipped and other positions are shifted down by one, since the first row
		// has no adapter item. For example, position 3 reads adapter item 2.
		if (position == 0) return;
		final ShareInfo shareInfo = (ShareInfo)this.activity.taskAdapter.getItem(position - 1);
		final String custId = shareInfo.title;
		OrdersDetailActivity.openUserDetail(this.activity, custId);
	}

}
