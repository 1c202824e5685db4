/*
 * Delayed task that loads more messages through the activity held by the scroll listener that
 * posted it.
 */
package com.zendatec.jingyinghui.activity.talk;

final class ScrollLoadRunnable implements Runnable {
    private MessageListScrollListener scrollListener;

    ScrollLoadRunnable(MessageListScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public final void run() {
        scrollListener.activity.loadMessages();
    }
}
