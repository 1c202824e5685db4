/*
 * Handles the reply to a join request sent from TalkDetailActivity; both outcomes post code 10 to
 * messageHandler, a level of 2000 marks the talk as joined in the local settings store, and the
 * server's label or a failure toast is shown.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatMembershipRequest;

/**
 * Join group callback
 */
final class MembershipRequestCallback implements ModelStatusCallback {
    
    private TalkDetailActivity activity;
    
    MembershipRequestCallback(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache,
            String url) {
        
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 10;
        activity.messageHandler.sendMessage(msg);

        ChatMembershipRequest quitRequest = (ChatMembershipRequest) request;
        BaseInfo result = quitRequest.getResult2();

        if (null != result && 2000 == result.level) {
            // join_status is written as the string "1" in the row keyed by targetId, matching the
            // stored state to the server's success.
            activity.talkSettingStore.updateColumn(Long.valueOf(activity.targetId), "join_status", "1");
        }
        // The label is shown for failure levels too, whenever a result was parsed.
        if (null != result) {
            JingYingHuiApplication.showToast(result.label);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String status) {
        
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 10;
        activity.messageHandler.sendMessage(msg);
        JingYingHuiApplication.showToastIfConnected(R.string.join_talk_failed);
    }
}
