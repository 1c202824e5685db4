/*
 * Handles the reply to FirstLoginActivity's login request. On level 2000 it copies profile fields
 * into appPrefs and userData, unlocks the form, then stores the typed account, country code and
 * country name. It moves on only when registerStatus is 1, closes the login/register screen, and
 * otherwise shows the server label. A status failure also unlocks the form and shows a connection
 * error.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.data.AccountPreferences;

final class FirstLoginCallback implements ModelStatusCallback {
    private final String account;
    private FirstLoginActivity activity;

    FirstLoginCallback(FirstLoginActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        LoginRequest.LoginResult loginResult = (LoginRequest.LoginResult) ((LoginRequest) request).getResult();
        // 2000 is the only success level, and a null result counts as failure.
        if (loginResult != null && loginResult.level == 2000) {
            JingYingHuiApplication.appPrefs.setUserName(loginResult.userInfo.userName);
            JingYingHuiApplication.appPrefs.setUserType(loginResult.userInfo.userType);
            JingYingHuiApplication.userData.setUserId(loginResult.userInfo.userId);
            JingYingHuiApplication.userData.setNickName(loginResult.userInfo.nickName);
            JingYingHuiApplication.userData.setSex(loginResult.userInfo.sex);
            JingYingHuiApplication.userData.setRegisterStatus(loginResult.userInfo.registerStatus);
            JingYingHuiApplication.userData.setAvatar(loginResult.userInfo.avatar);
            JingYingHuiApplication.userData.setCompanyName(loginResult.userInfo.companyName);
            JingYingHuiApplication.userData.setCompanyId(loginResult.userInfo.companyId);
            JingYingHuiApplication.userData.setPosition(loginResult.userInfo.position);
            JingYingHuiApplication.userData.setEmail(loginResult.userInfo.email);
        }
        // The submit button and the loading view are reset on every result, whether it succeeded
        // or not.
        activity.submitView.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);

        if (loginResult != null && 2000 == loginResult.level) {
            // Replaces the userName saved above with the account the user typed.
            JingYingHuiApplication.appPrefs.setUserName(account);
            JingYingHuiApplication.appPrefs.setCountryCode(activity.countryCodeText.getText().toString().trim());
            AccountPreferences prefs = JingYingHuiApplication.appPrefs;
            FirstLoginActivity f = activity;
            prefs.setCountryName(FirstLoginActivity.getCountryName());
            // Only registerStatus 1 calls checkLoginState; any other status shows the label and
            // stays on this screen.
            if (loginResult.userInfo.registerStatus == 1) {
                FirstLoginActivity.checkLoginState(activity, 1);
            } else {
                JingYingHuiApplication.showToast(loginResult.label);
            }
            // The login/register screen is closed after any successful login, whatever the
            // registration status.
            if (LoginRegisterActivity.instance != null) {
                LoginRegisterActivity.instance.finish();
            }
        } else if (loginResult != null && loginResult.label != null) {
            JingYingHuiApplication.showToast(loginResult.label);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        JingYingHuiApplication.showToastIfConnected(R.string.connection_error_label);
        activity.submitView.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);
    }
}
