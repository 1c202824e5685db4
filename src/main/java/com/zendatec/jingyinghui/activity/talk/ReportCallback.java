/*
 * Handles the reply to a spam report request. For every reply it hides the progress view, restores
 * the content field's touch focus and resets the submit state. When the result level is 2000 it
 * then thanks the user and closes the screen. Any other level, or a null result, leaves the screen
 * open; onStatus does nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.api.SpamReportRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class ReportCallback implements ModelStatusCallback {

    private InfoReportActivity activity;

    ReportCallback(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache,
                                 String reason) {
        activity.progressView.setVisibility(View.GONE);
        activity.contentEdit.setFocusable(false);
        activity.contentEdit.setFocusableInTouchMode(true);
        activity.resetSubmitState();
        // The cast throws ClassCastException if any other request type is reported here.
        BaseInfo baseInfo = (BaseInfo) ((SpamReportRequest) request).getResult();
        if (baseInfo != null) {
            if (baseInfo.level == 2000) {
                JingYingHuiApplication.showToast(activity.getResources().getString(R.string.thanks_for_your_report));
                activity.finish();
            }
        }
    }


    @Override
    public final void onStatus(boolean fromCache, String reason) {
    }
}
