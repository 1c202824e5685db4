package com.zendatec.jingyinghui.dynamic;

import android.os.Message;

/**
 * Recording timer that runs until idle is cleared or the limit is reached.
 */
final class CountdownRunnable implements Runnable {
    private DynamicActivity activity;

    CountdownRunnable(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    // Ticks once a second, posting the "mm : ss" text as message 1 and message 9 once 59 seconds are reached.
    @Override
    public final void run() {
        while (this.activity.idle) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; only idle or the limit stops it.
                e.printStackTrace();
            }
            // Minutes becomes 1 when seconds reach 59, but seconds keeps counting past 59 and is
            // never reset to 0.
            if (this.activity.seconds == 59) {
                this.activity.minutes = 1;
            }
            this.activity.seconds++;
            // Seconds below 10 get a leading zero, for example minutes 0 and seconds 5 give "00 :
            // 05".
            String text = this.activity.seconds > 9 ? "0" + this.activity.minutes + " : " + this.activity.seconds : "0" + this.activity.minutes + " : 0" + this.activity.seconds;
            Message msg = this.activity.messageHandler2.obtainMessage();
            msg.what = 1;
            msg.obj = text;
            this.activity.messageHandler2.sendMessage(msg);
            // The limit is checked after the increment, so message 9 is sent on the tick where
            // seconds reaches 59.
            if (this.activity.seconds == 59) {
                Message msgend = this.activity.messageHandler2.obtainMessage();
                msgend.what = 9;
                this.activity.messageHandler2.sendMessage(msgend);
                return;
            }
        }
    }
}
