/*
 * Handles the company registration reply. Every reply first hides the loading view through message
 * 0. A level 2000 result has its user fields stored in the application's account, preferences and
 * user data before the login state is checked. Any other result only shows the server's label as a
 * toast.
 */
package com.zendatec.jingyinghui.login;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class CompanyRegisterCallback implements ModelStatusCallback {
    private CompanyRegisterActivity activity;
    /**
     * The account typed on the form, stored as the last account on success.
     */
    private final String account;

    CompanyRegisterCallback(CompanyRegisterActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url)
    {
        // Sent before parsing so the loading view is hidden whatever the outcome.
        activity.handler.sendEmptyMessage(0);
        CompanyRegisterRequest.RegisterResult result = (CompanyRegisterRequest.RegisterResult)((CompanyRegisterRequest)request).getResult();
        // A null result means the body could not be parsed; a toast appears only when a result and
        // its label both exist.
        if(result == null || result.level != 2000) {
            if(result != null && result.label != null)
                JingYingHuiApplication.showToast(result.label);
            return;
        } else {
            JingYingHuiApplication.getInstance().saveAccount(result.user.userId, result.user.displayId, result.user.token);
            JingYingHuiApplication.appPrefs.setLastAccount(account);
            JingYingHuiApplication.appPrefs.setUserType(result.user.userType);
            JingYingHuiApplication.appPrefs.setLastAccount(result.user.loginAccount);
            JingYingHuiApplication.userData.setUserName(result.user.userName);
            JingYingHuiApplication.userData.setStatus(result.user.auditStatus);
            JingYingHuiApplication.userData.setStatus(result.user.status);
            JingYingHuiApplication.userData.setAvatar(result.user.avatar);
            JingYingHuiApplication.userData.setCompanyName(result.user.companyName);
            JingYingHuiApplication.userData.setJobTitle(result.user.jobTitle);
            // A positive score is shown in a custom dialog, e.g. score 5 shows "5"; zero or below
            // shows nothing.
            if(result.score > 0)
                JingYingHuiApplication.showCustomDialog(String.valueOf(result.score));
            // Status 1 goes on to the login-state check with a count of 1; any other status stays
            // here and shows the label if there is one.
            if(result.user.status == 1) {
                CompanyRegisterActivity.checkLoginState(activity, 1);
                return;
            } else {
                if(result.label != null)
                    JingYingHuiApplication.showToast(result.label);
                return;
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg)
    {
        // Request failure shows a failure message and still sends message 0, so the loading view
        // is hidden as on a reply.
        JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
        Message message = activity.handler.obtainMessage();
        message.what = 0;
        activity.handler.sendMessage(message);
    }
}
