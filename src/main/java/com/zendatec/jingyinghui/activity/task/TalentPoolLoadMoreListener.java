/*
 * Requests the next talent page when the list asks for more. This is skipped while the list is
 * already loading, so the same pageIndex is not requested twice.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.ui.PullToRefreshListView;

final class TalentPoolLoadMoreListener implements
        PullToRefreshListView.OnLoadListener {

    private TalentPoolActivity activity;

    TalentPoolLoadMoreListener(final TalentPoolActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onLoad() {
        if (!this.activity.listView.isLoading()) {
            // load more items
            this.activity.requestTalents();
        }
    }

}
