package com.zendatec.jingyinghui.login;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Handles the result of verifying a register code on SecurityCodeActivity and, on success, stores
 * the new account and user data.
 */
final class SecurityCodeCallback implements ModelStatusCallback {
    private SecurityCodeActivity activity;

    SecurityCodeCallback(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest apiRequest, boolean flag, String s)
    {
        // Message 0 hides the progress view first, so it clears on every outcome, including the
        // early returns below.
        activity.timerHandler.sendEmptyMessage(0);
        RegisterRequest.RegisterResponse registerresult = (RegisterRequest.RegisterResponse)((RegisterRequest)apiRequest).getResult();
        // Only code 2000 counts as success; a null result or any other code just shows the server
        // label when there is one.
        if(registerresult == null || registerresult.level != 2000) {
            if(registerresult != null && registerresult.label != null)
                JingYingHuiApplication.showToast(registerresult.label);
            return;
        }
        JingYingHuiApplication.getInstance().saveAccount(registerresult.userInfo.userId, registerresult.userInfo.displayId, registerresult.userInfo.token);
        JingYingHuiApplication.appPrefs.setLastAccount(activity.mobilePhone);
        JingYingHuiApplication.userData.setUserName(registerresult.userInfo.userName);
        // Status is set twice in a row, so the value from status overwrites the one from
        // auditStatus.
        JingYingHuiApplication.userData.setStatus(registerresult.userInfo.auditStatus);
        JingYingHuiApplication.userData.setStatus(registerresult.userInfo.status);
        JingYingHuiApplication.userData.setAvatar(registerresult.userInfo.avatar);
        JingYingHuiApplication.userData.setCompanyName(registerresult.userInfo.companyName);
        JingYingHuiApplication.userData.setJobTitle(registerresult.userInfo.jobTitle);
        if(registerresult.score > 0)
            JingYingHuiApplication.showCustomDialog(String.valueOf(registerresult.score));
        // Only status 1 continues past login; any other status stays on this screen and shows the
        // label instead.
        if(registerresult.userInfo.status == 1) {
            activity.proceedAfterLogin(1);
            return;
        } else {
            if(registerresult.label != null)
                JingYingHuiApplication.showToast(registerresult.label);
            return;
        }
    }

    @Override
    public final void onStatus(boolean flag, String s)
    {
        JingYingHuiApplication.getInstance();
        // Runs when the request itself fails, not when the server answers with an error code.
        JingYingHuiApplication.showToastIfConnected(2131231116);
        Message message = activity.timerHandler.obtainMessage();
        message.what = 0;
        activity.timerHandler.sendMessage(message);
    }
}
