/*
 * Message handler for the order detail activity; any what value other than 0 is dropped.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 订单详情页面的消息处理类。收到消息0时隐藏加载框。
 */
final class OrderDetailHandler extends Handler {
	private OrdersDetailActivity activity;

	OrderDetailHandler(OrdersDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The null check makes a message that arrives before loadingView is bound do nothing.
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
