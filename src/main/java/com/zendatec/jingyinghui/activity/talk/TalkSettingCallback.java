/*
 * Load listener for the talk detail settings that turns load events into messageHandler codes for
 * TalkDetailActivity: 2 when loading starts, and on completion 11 for admins followed by 7. Both
 * callbacks do nothing once the activity is finishing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.zendatec.jingyinghui.callbacks.LoadListener;
import com.zendatec.jingyinghui.request.ChatDetailRequest;

/**
 * Load listener
 */
final class TalkSettingCallback implements LoadListener {

    private TalkDetailActivity activity;

    TalkSettingCallback(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String talkId, ChatDetailRequest.ChatDetailResult result) {
        if (activity.isFinishing()) {
            return;
        }

        activity.adminCustIds = result.adminCustIds;
        // isAdmin is stored in pendingCount, and only the value 1 triggers message 11, with
        // displayTypeId in arg1.
        activity.pendingCount = result.isAdmin;
        if (activity.pendingCount == 1) {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 11;
            msg.arg1 = result.displayTypeId;
            activity.messageHandler.sendMessage(msg);
        }

        // Queued after message 11, so the handler sees 11 first when both are sent.
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 7;
        activity.messageHandler.sendMessage(msg);
    }

    @Override
    public final void onStart() {
        if (activity.isFinishing()) {
            return;
        }

        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 2;
        activity.messageHandler.sendMessage(msg);
    }
}
