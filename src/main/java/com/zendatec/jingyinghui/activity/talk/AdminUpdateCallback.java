package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatMembershipRequest;

/**
 * Quit group callback
 */
final class AdminUpdateCallback implements ModelStatusCallback {
    
    private TalkDetailActivity activity;
    
    AdminUpdateCallback(TalkDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Message 10 is posted first, before checking the result.
     */
    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache,
            String url) {
        
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 10;
        activity.messageHandler.sendMessage(msg);

        ChatMembershipRequest quitRequest = (ChatMembershipRequest) request;
        BaseInfo result = quitRequest.getResult2();
        
        // Level 2000 counts as success. Settings, cache and history are deleted, result 101 is
        // set, the clear broadcast is sent, and the activity finishes.
        if (null != result && 2000 == result.level) {

            activity.talkSettingStore.deleteById(Long.valueOf(activity.targetId));
            activity.talkCustDao.deleteByGroupId(Long.valueOf(activity.targetId));
            activity.clearChatHistory(true);
            
            activity.setResult(101);
            
            Intent intent = new Intent();
            intent.setAction("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
            activity.sendBroadcast(intent);
            activity.finish();
        }
        // The label is shown for any non-null result, success or not.
        if (null != result) {
            JingYingHuiApplication.showToast(result.label);
        }
    }

    /**
     * On request failure, message 10 is posted and the toast is shown only if connected.
     */
    @Override
    public final void onStatus(boolean fromCache, String status) {
        
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 10;
        activity.messageHandler.sendMessage(msg);
        JingYingHuiApplication.showToastIfConnected(R.string.talk_operation_failed);
    }
}
