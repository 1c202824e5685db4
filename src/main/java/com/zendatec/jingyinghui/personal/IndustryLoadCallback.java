/*
 * Handles the industry dictionary load. On success it stores the groups on the activity and posts
 * message 1 to the activity's messageHandler; on failure it shows the mask's error state.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class IndustryLoadCallback implements ModelStatusCallback {

    private SelectIndustryActivity activity;

    IndustryLoadCallback(SelectIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // Results that arrive after the activity has begun finishing are dropped, so no views are
        // touched.
        if (activity.isFinishing()) return;
        IndustryDictionaryRequest.IndustryDictionaryResponse response =
                (IndustryDictionaryRequest.IndustryDictionaryResponse) ((IndustryDictionaryRequest) request).getResult();
        // Level 2000 marks success. With null groups no message is posted, yet the loading view is
        // still hidden.
        if (response != null && response.level == 2000) {
            activity.industries = response.groups;
            if (activity.industries != null) {
                Message msg = activity.messageHandler.obtainMessage();
                msg.what = 1;
                activity.messageHandler.sendMessage(msg);
            }
            activity.loadingView.setVisibility(View.GONE);
        } else {
            activity.loadingView.showError();
            // The server's label is shown as a toast only when the response carries one.
            if (response != null && response.label != null) {
                JingYingHuiApplication.showToast(response.label);
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        // Every status callback shows the error state; the toast appears only when no cached data
        // was shown.
        if (activity.isFinishing()) return;
        activity.loadingView.showError();
        if (!fromCache) {
            JingYingHuiApplication.showToastIfConnected(R.string.server_error);
        }
    }

}
