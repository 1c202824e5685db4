/*
 * Hides GetCashActivity's progress view when a message with what 0 arrives. Other codes are
 * ignored, and a null progressView is skipped.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GetCashHandler extends Handler {
	private GetCashActivity activity;
	
	GetCashHandler(GetCashActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            if (activity.progressView != null) {
            	activity.progressView.setVisibility(View.GONE);
            }
        }
    }

}
