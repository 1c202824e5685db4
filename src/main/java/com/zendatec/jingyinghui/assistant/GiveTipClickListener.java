/*
 * Opens the tip screen for the list row that was clicked, passing that row's customer id and name
 * and the order number.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.ShareInfo;

final class GiveTipClickListener implements View.OnClickListener {
	private OrdersDetailActivity.OrderTaskAdapter holder;
    
    GiveTipClickListener(OrdersDetailActivity.OrderTaskAdapter adapter) {
    	this.holder = adapter;
	}

	@Override
	public final void onClick(View v) {
		int pos = (Integer)v.getTag();
		ShareInfo shareInfo = holder.items.get(pos);
		Intent i = new Intent(holder.context, GiveAssistantTipActivity.class);
		// These extra keys use underscores (cust_id, cust_name, order_no), unlike the comment
		// screen's custId keys, so the tip activity must read these exact names.
		i.putExtra("cust_id", shareInfo.title);
		i.putExtra("cust_name", shareInfo.content);
		i.putExtra("order_no", holder.owner.order.orderNo);
		holder.owner.startActivity(i);
	}
}
