/*
 * Handles the reply to asking for a registration code. Level 2000 hides progress, starts the
 * countdown timer and disables sending; any other outcome re-enables sending. The server label is
 * shown whenever a result exists.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class RegisterCodeCallback implements ModelStatusCallback {

    private SecurityCodeActivity activity;

    RegisterCodeCallback(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // Sent before the result is read, so the timer handler gets message 0 on every reply.
        this.activity.timerHandler.sendEmptyMessage(0);
        BaseInfo result = (BaseInfo) ((RegisterMobileCodeRequest) request).getResult();
        if (result != null && result.level == 2000) {
            this.activity.progressView.setVisibility(8);
            this.activity.countDownTimer.start();
            this.activity.setSendEnabled(false);
        } else {
            this.activity.setSendEnabled(true);
        }
        if (result != null)
            JingYingHuiApplication.showToast(result.label);
        return;
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        // A failed request hides progress and re-enables sending so the user can try again.
        activity.progressView.setVisibility(8);
        activity.setSendEnabled(true);
        JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
    }

}
