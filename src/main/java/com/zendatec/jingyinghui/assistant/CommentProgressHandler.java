/*
 * Handler for CommentAssistantActivity that hides its progressView when it receives message 0;
 * other message codes are ignored.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CommentProgressHandler extends Handler {
	
	private CommentAssistantActivity activity;
	
	CommentProgressHandler(CommentAssistantActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
			// progressView is checked for null before use, so a message arriving before it is set
			// does nothing.
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
            break;
        }
    }
}
