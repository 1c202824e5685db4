/*
 * Hides the activity's loading view when a message with what 0 arrives; other message codes are
 * ignored.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ApplyAssistantHandler extends Handler {
	private ApplyAssistantActivity activity;
	
	ApplyAssistantHandler(ApplyAssistantActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // The null check lets a message that arrives while loadingView is unset pass without
            // error.
            if (activity.loadingView != null) {
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

}
