/*
 * Pull-to-refresh handler that resets the activity's pageNumber to 1 and then reloads that first
 * page through loadGroupTalks.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.ui.PullToRefreshListView;

final class TalkGroupsRefreshListener implements PullToRefreshListView.OnRefreshListener {
    private TalkGroupsListActivity activity;

    TalkGroupsRefreshListener(TalkGroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.pageNumber = 1;
        activity.loadGroupTalks(activity.pageNumber);
    }
}
