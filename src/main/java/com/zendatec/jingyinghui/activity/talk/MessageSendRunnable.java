/*
 * Posts a message to the activity's retry handler with the given what code and, as its object, the
 * argument plus one, so arg 2 is sent as 3.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

final class MessageSendRunnable implements Runnable {
    private MessageListActivity activity;
    private final int what;
    private final int arg;

    MessageSendRunnable(MessageListActivity activity, int what, int arg) {
        this.activity = activity;
        this.what = what;
        this.arg = arg;
    }

    @Override
    public final void run() {
        Message msg = activity.retryHandler.obtainMessage();
        msg.what = what;
        msg.obj = arg + 1;
        activity.retryHandler.sendMessage(msg);
    }
}
