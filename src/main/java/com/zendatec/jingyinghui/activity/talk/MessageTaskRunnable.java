/*
 * Ticks once a second on its own thread, advancing lastVisibleIndex and posting the formatted text
 * to uiHandler as code 8 until the index reaches 59, when code 9 is posted; clearing loadingFlag
 * stops it without code 9.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

final class MessageTaskRunnable implements Runnable {
    private MessageListActivity activity;

    MessageTaskRunnable(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void run() {
        do {
            if (!this.activity.loadingFlag) {
                return;
            }
            try {
                // An interrupt is only printed; the loop goes on with the next tick.
                Thread.sleep(1000L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (this.activity.lastVisibleIndex >= 59) {
                this.activity.firstVisibleIndex = 1;
            } else {
                ++this.activity.lastVisibleIndex;
            }
            // With firstVisibleIndex 0 and lastVisibleIndex 7 the text is "00 : 07"; from 10 on
            // the second part gets no padding, as in "00 : 12".
            String stmp = "0" + this.activity.firstVisibleIndex + " : " + this.activity.lastVisibleIndex;
            if (this.activity.lastVisibleIndex <= 9) {
                stmp = "0" + this.activity.firstVisibleIndex + " : " + "0" + this.activity.lastVisibleIndex;
            }
            Message message = this.activity.uiHandler.obtainMessage();
            message.what = 8;
            message.obj = stmp;
            this.activity.uiHandler.sendMessage(message);
        } while (this.activity.lastVisibleIndex != 59);
        // the time limit is reached
        Message message = this.activity.uiHandler.obtainMessage();
        message.what = 9;
        this.activity.uiHandler.sendMessage(message);
    }
}
