/*
 * Passes voice download results back to the activity on this handler's thread. Message 0 reports a
 * fetched clip and message 1 a failed one, and each carries the ReplyEntity in obj.
 */
package com.zendatec.jingyinghui.dynamic;

import android.os.Handler;
import android.os.Message;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class DynamicMessageHandler extends Handler {
    private DynamicActivity activity;

    DynamicMessageHandler(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 0) {
            DynamicActivity.onVoiceDownloaded(this.activity, (ReplyEntity) msg.obj, true);
        } else if (msg.what == 1) {
            DynamicActivity.onVoiceDownloaded(this.activity, (ReplyEntity) msg.obj, false);
        }
    }
}
