/*
 * Handles the order detail's action button by order status. Status 1 goes to PayOrderActivity with
 * the order, the joined task titles and the total price. Status 3 opens the completion confirm
 * dialog. Any other status does nothing.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.task.ShareInfo;

final class OrderActionClickListener implements View.OnClickListener {
	private OrdersDetailActivity activity;

	OrderActionClickListener(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (1 == activity.order.status) {
			// 跳到付款页面
		    if (activity.order.quantity != 0) {
		        String userIDs = "";
		        // Takes the first quantity entries of taskList, so taskList must hold at least
		        // that many ShareInfo items. For example, titles a and b give "a,b".
		        for (int i = 0; i < activity.order.quantity; i++) {
		            if (userIDs.isEmpty()) {
		                userIDs = activity.taskList.get(i).title;
		            } else {
		                userIDs = userIDs + "," + activity.taskList.get(i).title;
		            }
		        }
		        Intent intent = new Intent();
		        intent.setClass(activity, PayOrderActivity.class);
		        Bundle bundle = new Bundle();
		        // The result comes back under request code 200. totalMoney is taken from the
		        // activity's totalPrice, not recomputed here.
		        bundle.putSerializable("order", activity.order);
		        bundle.putString("userid", userIDs);
		        bundle.putDouble("totalMoney", activity.totalPrice);
		        intent.putExtras(bundle);
		        activity.startActivityForResult(intent, 200);
		    } else {
		        JingYingHuiApplication.showToastById(R.string.select_place_invite_people);
		    }
		} else if (3 == activity.order.status) {
		    // 助理完成订单的完成按钮
			OrdersDetailActivity.showConfirmDialog(activity);
		}
	}
}
