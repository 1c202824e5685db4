/*
 * Load-more handler for the group list. It requests the page in activity.pageNumber unless the
 * list reports that it is already loading more.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.ui.PullToRefreshListView;

final class TalkGroupsLoadMoreListener implements PullToRefreshListView.OnLoadListener {
    private TalkGroupsListActivity activity;

    TalkGroupsLoadMoreListener(TalkGroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        if (!activity.listView.isLoadingMore()) {
            activity.loadGroupTalks(activity.pageNumber);
        }
    }

}
