/*
 * Receives the outcome of the DeleteChatRequest sent by ConfirmDisbandListener and reaches the
 * activity through owner.owner. Both the result path and the status path first post message 10 to
 * the activity's messageHandler. A result whose level is 2000 removes the group's stored setting
 * and member rows, clears the chat history, sets result 101, broadcasts a clear action and
 * finishes. After that, any non-null result has its label shown as a toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.DeleteChatRequest;

/**
 * Disband group response callback
 */
final class DisbandResponseCallback implements ModelStatusCallback {

    /**
     * Owner 
     */
    private ConfirmDisbandListener owner;
    
    DisbandResponseCallback(ConfirmDisbandListener confirmDisbandListener) {
        this.owner = confirmDisbandListener;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache,
            String url) {
        Message msg = owner.owner.activity.messageHandler.obtainMessage();
        msg.what = 10;
        owner.owner.activity.messageHandler.sendMessage(msg);
        
        DeleteChatRequest deleteReq = (DeleteChatRequest)request;
        BaseInfo result = (BaseInfo)deleteReq.getResult();
        // A null result skips both the cleanup and the toast, so the activity stays open.
        if (null != result && 2000 == result.level)
        {
            owner.owner.activity.talkSettingStore.deleteById(Long.valueOf(owner.owner.activity.targetId));
            owner.owner.activity.talkCustDao.deleteByGroupId(Long.valueOf(owner.owner.activity.targetId));
            owner.owner.activity.clearChatHistory(true);
            // setResult is called before finish so that the caller receives 101 when this activity
            // closes.
            owner.owner.activity.setResult(101);
            
            Intent intent = new Intent();
            intent.setAction("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION");
            owner.owner.activity.sendBroadcast(intent);
            owner.owner.activity.finish();
        }

        if (null != result) {
            // Runs after the level check, so the label is shown whether or not the level was 2000.
            JingYingHuiApplication.showToast(result.label);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String status) {   
        // Posts the same message 10 as the result path, then shows disband_talk_failed; the
        // activity stays open.
        Message msg = owner.owner.activity.messageHandler.obtainMessage();
        msg.what = 10;
        owner.owner.activity.messageHandler.sendMessage(msg);
        JingYingHuiApplication.showToastIfConnected(R.string.disband_talk_failed);
    }
}
