/*
 * Retry hook for the loading view that calls requestTalents with the current pageIndex left
 * unchanged.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.callback.RefreshListener;

final class TalentPoolRefreshListener implements RefreshListener {

    private TalentPoolActivity activity;

    TalentPoolRefreshListener(final TalentPoolActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void OnClickRefresh() {
        this.activity.requestTalents();
    }

}
