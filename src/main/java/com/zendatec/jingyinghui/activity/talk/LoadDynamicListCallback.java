/*
 * Handles the response to a paged request for a customer's dynamics list. A result, or a failure
 * with no cached copy shown, sends message 6 to the activity's eventHandler, and refreshing stops
 * on the list view either way. Page 1 replaces the adapter's items, or builds the adapter if none
 * exists, and later pages are appended. pageNo advances only after a non-empty successful page.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.CustDynamicListRequest;

final class LoadDynamicListCallback implements ModelStatusCallback {
    private UserDynamicActivity activity;

    LoadDynamicListCallback(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onModelResult(ApiRequest request, boolean fromCache, String message) {
        if (this.activity.isFinishing()) {
            return;
        }
        Message msg = this.activity.eventHandler.obtainMessage();
        msg.what = 6;
        this.activity.eventHandler.sendMessage(msg);
        this.activity.listView.stopRefreshing();
        CustDynamicListRequest.CustDynamicListResult result = (CustDynamicListRequest.CustDynamicListResult) ((CustDynamicListRequest) request).getResult();
        if (result != null && result.level == 2000) {
            // An empty or missing list marks the end: setHasMore(false) stops further paging and
            // pageNo stays where it is.
            if (result.dynamics == null || result.dynamics.size() <= 0) {
                this.activity.listView.setHasMore(false);
                return;
            }
            this.activity.dynamicList = result.dynamics;
            // Example: from pageNo 1 the first page replaces the items and pageNo becomes 2; the
            // next page is appended and pageNo becomes 3.
            if (this.activity.pageNo == 1) {
                if (this.activity.adapter != null) {
                    this.activity.adapter.replaceItems(this.activity.dynamicList);
                } else {
                    // dynamicList is assigned before this call, so it already holds the new page.
                    this.activity.refreshAdapter();
                }
            } else {
                this.activity.adapter.appendItems(this.activity.dynamicList);
            }
            this.activity.pageNo++;
        }
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onStatus(boolean fromCache, String message) {
        if (this.activity.isFinishing()) {
            return;
        }
        // A failure with no cached copy shown also clears the refresh UI and shows a toast.
        if (!fromCache) {
            Message msg = this.activity.eventHandler.obtainMessage();
            msg.what = 6;
            this.activity.eventHandler.sendMessage(msg);
            JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
        }
        // Runs for cached and uncached failures alike.
        this.activity.listView.stopRefreshing();
    }
}
