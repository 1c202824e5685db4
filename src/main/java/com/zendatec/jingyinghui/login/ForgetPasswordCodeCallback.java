/*
 * Handles the reply to checking a forgotten-password code. A level 2000 result finishes the
 * GetPasswordActivity instance if one is set, opens SetPasswordActivity and finishes this screen.
 * Any other outcome stays here and shows the server label when present.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ForgetPasswordCodeCallback implements ModelStatusCallback {
    private SecurityCodeActivity activity;

    ForgetPasswordCodeCallback(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url)
    {
        // Message 0 goes out before the result is read, so the timer handler gets it on every
        // reply, including ones that could not be parsed.
        activity.timerHandler.sendEmptyMessage(0);
        VerifyPhoneRequest.VerifyPhoneResult result = (VerifyPhoneRequest.VerifyPhoneResult)((VerifyPhoneRequest)request).getResult();
        if(result == null || result.level != 2000) {
            if(result != null && result.label != null)
                JingYingHuiApplication.showToast(result.label);
            return;
        }
        if(GetPasswordActivity.instance != null)
            GetPasswordActivity.instance.finish();
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onStatus(boolean fromCache, String msg)
    {
        // Request failure sends the same message 0 after a failure toast.
        JingYingHuiApplication.showToastIfConnected(R.string.request_failed);
        Message message = activity.timerHandler.obtainMessage();
        message.what = 0;
        activity.timerHandler.sendMessage(message);
    }
}
