/*
 * Submits the typed code. An empty code shows a toast. Otherwise a from of "forget_password",
 * ignoring case, picks the forgotten-password check, and anything else, including an empty from,
 * picks the registration check.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SubmitCodeClickListener implements View.OnClickListener {
    private SecurityCodeActivity activity;

    SubmitCodeClickListener(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String code = activity.codeEdit.getText().toString();
        if(!TextUtils.isEmpty(code)) {
            if(!TextUtils.isEmpty(activity.from) && activity.from.equalsIgnoreCase("forget_password"))
                activity.verifyForgetPasswordCode(code);
            else
                activity.verifyRegisterCode(code);
        } else {
            JingYingHuiApplication.showToast(activity.getResources().getString(R.string.verify_code_empty));
        }
    }
}
