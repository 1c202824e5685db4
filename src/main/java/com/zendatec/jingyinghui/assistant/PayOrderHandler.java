package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler for the pay order screen. Message 0, sent by PayCallback, hides the loading view when
 * that view exists. Other message codes are ignored.
 */
final class PayOrderHandler extends Handler {
	private PayOrderActivity activity;
	
	PayOrderHandler(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
        if (msg.what == 0) {
        	if (activity.loadingView != null)
        		activity.loadingView.setVisibility(View.GONE);
        }
	}
}
