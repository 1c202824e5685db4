/*
 * Repositions the message list, then unblocks its layout, ends the loading-more state and hides
 * the loading view.
 */
package com.zendatec.jingyinghui.activity.talk;

final class ScrollToPositionRunnable implements Runnable {
    private MessageListActivity activity;
    private final int top;
    private final int index;
    private final int offset;

    ScrollToPositionRunnable(MessageListActivity activity, int top, int index,
                             int offset) {
        this.activity = activity;
        this.top = top;
        this.index = index;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // The target row is top plus index plus one, so top 0 and index 4 put row 5 at offset
        // pixels from the list's top.
        activity.chatList.setSelectionFromTop(top + index + 1, offset);

        activity.chatList.setLayoutBlocked(false);
        activity.stopLoadingMore();

        activity.setLoadingVisible(false);

    }
}
