/*
 * Resets pageIndex to 1 before requesting, so TalentPoolCallback replaces the list instead of
 * appending to it.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.ui.PullToRefreshListView;

final class TalentPoolPullDownListener implements
        PullToRefreshListView.OnRefreshListener {

    private TalentPoolActivity activity;

    TalentPoolPullDownListener(final TalentPoolActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onRefresh() {
        // reset page number
        this.activity.pageIndex = 1;

        // load items
        this.activity.requestTalents();
    }
}
