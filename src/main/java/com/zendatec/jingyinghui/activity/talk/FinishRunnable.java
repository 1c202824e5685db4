/*
 * Finishes its MessageListActivity when run, so closing the chat can be posted to run later.
 */
package com.zendatec.jingyinghui.activity.talk;

final class FinishRunnable implements Runnable {
    private MessageListActivity activity;

    FinishRunnable(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
