/*
 * Passes a count sent in a message on to the chat activity's service-connection check.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;

final class UnreadCountHandler extends Handler {
    private MessageListActivity activity;

    UnreadCountHandler(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // obj must be an Integer; any other type throws ClassCastException here.
        this.activity.checkServiceConnection((Integer) message.obj);
    }
}
