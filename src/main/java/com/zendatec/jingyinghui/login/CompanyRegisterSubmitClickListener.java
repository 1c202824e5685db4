/*
 * Checks the company form on submit: an empty account shows one toast, an empty password another,
 * and only when both are filled does it call the activity's register with them.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class CompanyRegisterSubmitClickListener implements View.OnClickListener {
    private CompanyRegisterActivity activity;

    CompanyRegisterSubmitClickListener(CompanyRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String account = activity.accountInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        // The account is checked first, so with both fields empty only the account message
        // appears.
        if(TextUtils.isEmpty(account))
            JingYingHuiApplication.showToast(activity.getString(R.string.company_email_empty));
        else
        if(TextUtils.isEmpty(password))
            JingYingHuiApplication.showToast(activity.getString(R.string.company_password_empty));
        else
            CompanyRegisterActivity.register(activity, account, password);
    }
}
