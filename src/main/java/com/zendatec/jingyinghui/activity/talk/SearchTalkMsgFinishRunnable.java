/*
 * Runnable whose only action is to finish SearchTalkMsgActivity, so closing that screen can be
 * posted or scheduled like any other task.
 */
package com.zendatec.jingyinghui.activity.talk;

final class SearchTalkMsgFinishRunnable implements Runnable {
    private SearchTalkMsgActivity activity;

    SearchTalkMsgFinishRunnable(SearchTalkMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
