/*
 * Validates the login form and starts a login: it picks account and country code by pendingType,
 * stops early on missing input or an unchosen country, then shows loading and calls
 * FirstLoginActivity.login.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SubmitClickListener implements View.OnClickListener {
    private FirstLoginActivity activity;

    SubmitClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        String account, code;
        if (activity.pendingType == 0) {
            account = activity.accountInput.getText().toString();
            code = activity.countryCodeText.getText().toString().trim();
        } else {
            account = activity.phoneInput.getText().toString();
            code = "";
        }
        String password = activity.passwordInput.getText().toString();
        // An empty account or password returns with no message. Only the country code is trimmed;
        // account and password are passed as typed.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) return;

        if (!activity.countryChanged) {
            JingYingHuiApplication.showToastById(R.string.login_choose_country_first_hint);
            return;
        }

        activity.loadingView.setVisibility(View.VISIBLE);
        // With submit disabled, taps on it are ignored until it is enabled again.
        activity.submitView.setEnabled(false);
        FirstLoginActivity.hideKeyboard(activity);
        FirstLoginActivity.login(activity, code, account, password);
    }
}
