/*
 * Requests another code: the send button is disabled and progress shown first. A from of
 * "forget_password", in any case, sends the forgotten-password code; anything else sends the
 * registration code.
 */
package com.zendatec.jingyinghui.login;

import android.text.TextUtils;
import android.view.View;

final class ResendCodeClickListener implements View.OnClickListener {
    private SecurityCodeActivity activity;

    ResendCodeClickListener(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.sendButton.setEnabled(false);
        activity.progressView.setVisibility(0);
        if(!TextUtils.isEmpty(activity.from) && activity.from.equalsIgnoreCase("forget_password"))
            activity.sendForgetPasswordCode();
        else
            activity.sendRegisterCode();
    }
}
