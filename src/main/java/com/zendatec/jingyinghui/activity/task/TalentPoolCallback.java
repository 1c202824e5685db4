/*
 * Applies a talent list page to TalentPoolActivity. On level 2000 it fills or extends the adapter
 * and advances pageIndex; otherwise it shows the loading view's error state. pageIndex is shared
 * with the pull-down listener, which resets it to 1, so page 1 replaces the list and later pages
 * append.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class TalentPoolCallback implements ModelStatusCallback {

    private TalentPoolActivity activity;

    TalentPoolCallback(final TalentPoolActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onModelResult(ApiRequest request,
            boolean isCacheValid,
            String msg) {

        // Ends the pull or load-more spinner on every reply, before any branch.
        this.activity.listView.onRefreshComplete();

        TalentPoolListRequest tenderRequest = (TalentPoolListRequest) request;
        TalentPoolListRequest.TalentPoolListResult result = (TalentPoolListRequest.TalentPoolListResult) tenderRequest.getResult();
        if ((result != null) && (result.level == 2000)) {

            if (result.items != null) {

                // Page 1 creates the adapter if absent, replaces its list, scrolls to the top and
                // moves pageIndex from 1 to 2. Later pages append and advance only when non-empty.
                if (this.activity.pageIndex == 1) {

                    if (this.activity.adapter == null) {
                        this.activity.setupAdapter();
                    }

                    this.activity.adapter.setItems(result.items);
                    this.activity.listView.setSelection(0);
                    this.activity.pageIndex++;
                } else if (result.items.size() > 0) {
                    this.activity.adapter.addItems(result.items);
                    this.activity.pageIndex++;
                }

                // An empty page turns off load more, even when it is the first page.
                if (result.items.size() == 0) {
                    this.activity.listView.setLoadMoreEnabled(false);
                }
            } else {
                this.activity.listView.setLoadMoreEnabled(false);
            }

            this.activity.loadingView.setVisibility(View.GONE);
        } else {

            this.activity.loadingView.showError();
            if(result != null && result.label != null){
                JingYingHuiApplication.showToast(result.label);
            }
        }
    }

    @Override
    public void onStatus(boolean isCacheValid, String msg) {

        if (!isCacheValid) {
            JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
        }
        this.activity.loadingView.showError();
        this.activity.listView.onRefreshComplete();

    }

}
