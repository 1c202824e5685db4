package com.zendatec.jingyinghui.login;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Handles the reply to a company account registration and, on success, stores the account and user
 * data.
 */
final class CompanyRegisterCallback implements ModelStatusCallback {
    private CompanyRegisterActivity activity;
    private final String account;

    CompanyRegisterCallback(CompanyRegisterActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onModelResult(ApiRequest apirequest, boolean flag, String s)
    {
        // Message 0 hides the loading view before any branch, so it clears even on early return.
        activity.handler.sendEmptyMessage(0);
        CompanyRegisterRequest.RegisterResult registerresult = (CompanyRegisterRequest.RegisterResult)((CompanyRegisterRequest)apirequest).getResult();
        // Only code 2000 counts as success; otherwise the label is shown when there is one.
        if(registerresult == null || registerresult.level != 2000) {
            if(registerresult != null && registerresult.label != null)
                JingYingHuiApplication.showToast(registerresult.label);
            return;
        } else {
            JingYingHuiApplication.getInstance().saveAccount(registerresult.user.userId, registerresult.user.displayId, registerresult.user.token);
            // The last account is written twice, so the server's loginAccount replaces the entered
            // account.
            JingYingHuiApplication.appPrefs.setLastAccount(account);
            JingYingHuiApplication.appPrefs.setUserType(registerresult.user.userType);
            JingYingHuiApplication.appPrefs.setLastAccount(registerresult.user.loginAccount);
            JingYingHuiApplication.userData.setUserName(registerresult.user.userName);
            // Status is written twice; the final value comes from status, not auditStatus.
            JingYingHuiApplication.userData.setStatus(registerresult.user.auditStatus);
            JingYingHuiApplication.userData.setStatus(registerresult.user.status);
            JingYingHuiApplication.userData.setAvatar(registerresult.user.avatar);
            JingYingHuiApplication.userData.setCompanyName(registerresult.user.companyName);
            JingYingHuiApplication.userData.setJobTitle(registerresult.user.jobTitle);
            // Only a positive score opens the score dialog.
            if(registerresult.score > 0)
                JingYingHuiApplication.showCustomDialog(String.valueOf(registerresult.score));
            // Only status 1 continues registration; any other status shows the label and stays on
            // this screen.
            if(registerresult.user.status == 1) {
                CompanyRegisterActivity.checkLoginState(activity, 1);
                return;
            } else {
                if(registerresult.label != null)
                    JingYingHuiApplication.showToast(registerresult.label);
                return;
            }
        }
    }

    @Override
    public final void onStatus(boolean flag, String s)
    {
        JingYingHuiApplication.getInstance();
        JingYingHuiApplication.showToastIfConnected(2131231116);
        Message message = activity.handler.obtainMessage();
        message.what = 0;
        activity.handler.sendMessage(message);
    }
}
