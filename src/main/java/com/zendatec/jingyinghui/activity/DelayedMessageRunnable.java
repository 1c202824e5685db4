/*
 * When run, posts a message to MainActivity's handler that carries the given what code and count
 * plus one, so each delayed run moves the counter forward by one.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Message;

final class DelayedMessageRunnable implements Runnable {
    private final int what;
    private MainActivity activity;
    private final int count;

    DelayedMessageRunnable(MainActivity activity, int what, int count) {
        this.activity = activity;
        this.what = what;
        this.count = count;
    }

    @Override
    public final void run() {
        Message message = activity.handler.obtainMessage();
        message.what = what;
        // The value is boxed as an Integer and MainActivityHandler unboxes it, so a count of 2
        // reaches checkConnection as 3.
        message.obj = count + 1;
        activity.handler.sendMessage(message);
    }
}
