/*
 * Handles message 0, which TalkGroupsRequestCallback sends after a response or an error. It ends
 * the list's pull-to-refresh state and hides the empty view when that view exists.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TalkGroupsHandler extends Handler {
    private TalkGroupsListActivity activity;

    TalkGroupsHandler(TalkGroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.listView.onRefreshComplete();
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
