/*
 * Toggles whether a task row is chosen, using the row's withImage flag as its checked state. It
 * keeps the owner's task list, quantity text and total price in step with that flag.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.activity.task.ShareInfo;

final class OrderItemCheckListener implements View.OnClickListener {
	private OrdersDetailActivity.OrderTaskAdapter holder;
    private final ShareInfo item;
    
    OrderItemCheckListener(OrdersDetailActivity.OrderTaskAdapter adapter, ShareInfo item) {
    	this.holder = adapter;
    	this.item = item;
	}

	@Override
	public final void onClick(View v) {
		int pos = (Integer)v.getTag();
		boolean isChecked = !holder.items.get(pos).withImage;
		v.setSelected(isChecked);
		// The flag is read before it is flipped, so true means the row was checked. The item is
		// removed and the quantity drops, for example from 3 to 2.
		if (holder.items.get(pos).withImage) {
			holder.owner.taskList.remove(item);
			holder.owner.quantityText.setText(""+(--holder.owner.order.quantity));
		} else {
			holder.owner.taskList.add(item);
			holder.owner.quantityText.setText(""+(++holder.owner.order.quantity));
		}
		// The flag is flipped only after the list and quantity updates, so the branch above sees
		// the old state.
		holder.items.get(pos).withImage = !holder.items.get(pos).withImage;
		holder.owner.updateTotalPrice();
	}
}
