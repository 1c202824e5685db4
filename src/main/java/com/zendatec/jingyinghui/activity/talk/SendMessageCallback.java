/*
 * Handles the response to sending a text reply. While the activity is open, each response first
 * sends message 6 to eventHandler. On a level 2000 result the input is cleared, the keyboard
 * hidden, and a ReplyEntity built from the sent text, the local user name and the ids the server
 * returned is posted to eventHandler as message 4. Other results stop after message 6.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.ReplyFeedRequest;
import com.zendatec.jingyinghui.entities.ReplyEntity;

final class SendMessageCallback implements ModelStatusCallback {
    private UserDynamicActivity activity;
    private final String text;

    SendMessageCallback(UserDynamicActivity act, String txt) {
        this.activity = act;
        this.text = txt;
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onModelResult(ApiRequest request, boolean fromCache, String message) {
        if (this.activity.isFinishing()) {
            return;
        }
        Message msg = this.activity.eventHandler.obtainMessage();
        msg.what = 6;
        this.activity.eventHandler.sendMessage(msg);
        ReplyFeedRequest replyRequest = (ReplyFeedRequest) request;
        ReplyFeedRequest.ReplyFeedResult result = (ReplyFeedRequest.ReplyFeedResult) replyRequest.getResult();
        if (result == null || result.level != 2000) {
            return;
        }
        this.activity.inputEdit.setText("");
        this.activity.hideKeyboard();
        ReplyEntity reply = new ReplyEntity();
        reply.replyId = result.replyId;
        reply.custName = JingYingHuiApplication.userData.getCustName();
        // The content is the text captured when the request was made, not what inputEdit holds
        // now, since it was just cleared.
        reply.content = this.text;
        reply.sourceCustId = result.sourceCustId;
        reply.sourceCustName = result.sourceCustName;
        reply.custId = result.custId;
        reply.typeId = 1;
        // The reply is handed over as a message, so the list update runs wherever eventHandler
        // processes its messages.
        Message addReplyMessage = this.activity.eventHandler.obtainMessage();
        addReplyMessage.what = 4;
        addReplyMessage.obj = reply;
        this.activity.eventHandler.sendMessage(addReplyMessage);
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onStatus(boolean fromCache, String message) {
        if (this.activity.isFinishing()) {
            return;
        }
        Message msg = this.activity.eventHandler.obtainMessage();
        msg.what = 6;
        this.activity.eventHandler.sendMessage(msg);
        // The error toast appears only when no cached copy was shown.
        if (!fromCache) {
            JingYingHuiApplication.showToastIfConnected(R.string.upload_failed);
        }
    }
}
