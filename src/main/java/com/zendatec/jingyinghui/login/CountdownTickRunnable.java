/*
 * Posts one message to the activity's messageHandler carrying the given what code and the count
 * plus one.
 */
package com.zendatec.jingyinghui.login;

import android.os.Message;

final class CountdownTickRunnable implements Runnable {
    private SecurityCodeActivity activity;
    private final int count;
    private final int what;

    CountdownTickRunnable(SecurityCodeActivity activity, int what, int count) {
        this.activity = activity;
        this.what = what;
        this.count = count;
    }

    @Override
    public final void run() {
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = this.what;
        // Boxed as an Integer so a handler reading obj as Integer gets it back; count 1 sends 2.
        msg.obj = count + 1;
        activity.messageHandler.sendMessage(msg);
    }
}
