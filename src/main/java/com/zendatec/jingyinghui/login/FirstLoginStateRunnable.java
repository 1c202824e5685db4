package com.zendatec.jingyinghui.login;

import android.os.Message;

/**
 * Posts a message to the activity handler carrying value plus one; for example, 59 arrives as 60.
 */
final class FirstLoginStateRunnable implements Runnable {
    private final int what;
    private final int value;
    private FirstLoginActivity activity;

    FirstLoginStateRunnable(FirstLoginActivity activity, int w, int v) {
        this.activity = activity;
        what = w;
        value = v;
    }

    @Override
    public final void run() {
        // obtainMessage reuses a pooled Message bound to the same handler.
        Message msg = activity.handler.obtainMessage();
        msg.what = what;
        // obj is a boxed Integer; the handler has to cast it back.
        msg.obj = value + 1;
        activity.handler.sendMessage(msg);
    }
}
