/*
 * Hides the fee screen's loading view when it receives message 0; other message codes are ignored.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SendFeeHideLoadingHandler extends Handler {

	private SendAssistantFeeActivity activity;
	SendFeeHideLoadingHandler(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 0) {
			// The null check covers a screen whose loading view was never set.
			if (this.activity.loadingView != null) {
				this.activity.loadingView.setVisibility(View.GONE);
			}
		}
	}

}
