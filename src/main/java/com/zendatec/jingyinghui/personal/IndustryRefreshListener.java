/*
 * Hooks the loading mask's retry action to loadIndustries, so a retry repeats the whole industry
 * request.
 */
package com.zendatec.jingyinghui.personal;

import com.alvotor.callback.RefreshListener;

final class IndustryRefreshListener implements RefreshListener {

    private SelectIndustryActivity activity;

    IndustryRefreshListener(SelectIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OnClickRefresh() {
        activity.loadIndustries();
    }

}
