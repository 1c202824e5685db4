/*
 * Moves the chat list to a fixed position when run, so the jump can be posted until after the list
 * has laid out.
 */
package com.zendatec.jingyinghui.activity.talk;

final class ScrollToPositionTask implements Runnable {
    private MessageListActivity activity;
    private final int position;

    ScrollToPositionTask(MessageListActivity messageListActivity, int position) {
        this.activity = messageListActivity;
        this.position = position;
    }

    @Override
    public void run() {
        // The position is captured when the task is built, not when it runs.
        this.activity.chatList.setSelection(this.position);
    }
}
