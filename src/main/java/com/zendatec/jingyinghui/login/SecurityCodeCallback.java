/*
 * Handles the reply to checking a registration code. Every reply first sends message 0 to the
 * timer handler. A level 2000 response saves the session and profile from userInfo, with the typed
 * mobile phone as the last account, and goes on only when status is 1.
 */
package com.zendatec.jingyinghui.login;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SecurityCodeCallback implements ModelStatusCallback {
    private SecurityCodeActivity activity;

    SecurityCodeCallback(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url)
    {
        activity.timerHandler.sendEmptyMessage(0);
        RegisterRequest.RegisterResponse result = (RegisterRequest.RegisterResponse)((RegisterRequest)request).getResult();
        // A null result means the reply could not be parsed; a toast appears only when the result
        // and its label exist.
        if(result == null || result.level != 2000) {
            if(result != null && result.label != null)
                JingYingHuiApplication.showToast(result.label);
            return;
        }
        JingYingHuiApplication.getInstance().saveAccount(result.userInfo.userId, result.userInfo.displayId, result.userInfo.token);
        JingYingHuiApplication.appPrefs.setLastAccount(activity.mobilePhone);
        JingYingHuiApplication.userData.setUserName(result.userInfo.userName);
        JingYingHuiApplication.userData.setStatus(result.userInfo.auditStatus);
        JingYingHuiApplication.userData.setStatus(result.userInfo.status);
        JingYingHuiApplication.userData.setAvatar(result.userInfo.avatar);
        JingYingHuiApplication.userData.setCompanyName(result.userInfo.companyName);
        JingYingHuiApplication.userData.setJobTitle(result.userInfo.jobTitle);
        // A score above zero is shown in a dialog, e.g. 10 shows "10".
        if(result.score > 0)
            JingYingHuiApplication.showCustomDialog(String.valueOf(result.score));
        // Status 1 proceeds with a count of 1; other statuses keep the user here with the server
        // label.
        if(result.userInfo.status == 1) {
            activity.proceedAfterLogin(1);
            return;
        } else {
            if(result.label != null)
                JingYingHuiApplication.showToast(result.label);
            return;
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg)
    {
        // The failure path shows a toast and still sends message 0, matching the reply path.
        JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
        Message message = activity.timerHandler.obtainMessage();
        message.what = 0;
        activity.timerHandler.sendMessage(message);
    }
}
