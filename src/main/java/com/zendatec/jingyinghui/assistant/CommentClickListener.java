/*
 * Opens the comment screen for the list row that was clicked, passing that row's customer id and
 * name and the owning activity's order number.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.ShareInfo;

final class CommentClickListener implements View.OnClickListener {
	private OrdersDetailActivity.OrderTaskAdapter holder;
    
    CommentClickListener(OrdersDetailActivity.OrderTaskAdapter adapter) {
    	this.holder = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The row position comes from the view tag, which the adapter must set to an Integer,
		// because unboxing a missing tag throws.
		int pos = (Integer)v.getTag();
		ShareInfo shareInfo = holder.items.get(pos);
		Intent i = new Intent(holder.context, CommentAssistantActivity.class);
		// ShareInfo's title and content carry the customer id and name here.
		i.putExtra("custId", shareInfo.title);
		i.putExtra("custName", shareInfo.content);
		i.putExtra("orderNo", holder.owner.order.orderNo);
		holder.owner.startActivity(i);
	}
}
