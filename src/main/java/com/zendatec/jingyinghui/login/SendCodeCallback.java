/*
 * Handles the reply to a MobileVerifyCodeRequest. Level 2000 hides progress, starts the countdown
 * and disables sending; any other outcome re-enables sending. The label is shown whenever a result
 * exists, on success too.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SendCodeCallback implements ModelStatusCallback {
    private SecurityCodeActivity activity;

    SendCodeCallback(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url)
    {
        // Sent before the cast result is read, so it goes out even when the result is null.
        activity.timerHandler.sendEmptyMessage(0);
        MobileVerifyCodeRequest.MobileVerifyCodeResult result = (MobileVerifyCodeRequest.MobileVerifyCodeResult)((MobileVerifyCodeRequest)request).getResult();
        if(result != null && result.level == 2000) {
            activity.progressView.setVisibility(8);
            activity.countDownTimer.start();
            activity.setSendEnabled(false);
        } else {
            activity.setSendEnabled(true);
        }
        if(result != null)
            JingYingHuiApplication.showToast(result.label);
        return;
    }

    @Override
    public final void onStatus(boolean fromCache, String msg)
    {
        // Request failure hides progress and allows sending again.
        activity.progressView.setVisibility(8);
        activity.setSendEnabled(true);
        JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
    }
}
