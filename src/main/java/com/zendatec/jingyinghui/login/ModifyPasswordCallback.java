/*
 * Finishes the password change started by the submit listener, reaching the activity through that
 * listener's field. A reply sends message 0 to the activity's handler, shows the server label and
 * closes the screen. A request failure sends message 0 and shows a failure toast but keeps the
 * screen open.
 */
package com.zendatec.jingyinghui.login;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class ModifyPasswordCallback implements ModelStatusCallback {
    ModifyPasswordCallback(SetPasswordSubmitClickListener listener) {
        this.listener = listener;
    }

    private SetPasswordSubmitClickListener listener;

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url)
    {
        Message message = listener.activity.handler.obtainMessage();
        message.what = 0;
        listener.activity.handler.sendMessage(message);
        BaseInfo result = (BaseInfo)((ModifyPasswordRequest)request).getResult();
        // A null result shows no toast, but the screen still finishes.
        if(result != null)
            JingYingHuiApplication.showToast(result.label);
        listener.activity.finish();
    }

    @Override
    public final void onStatus(boolean fromCache, String msg)
    {
        Message message = listener.activity.handler.obtainMessage();
        message.what = 0;
        listener.activity.handler.sendMessage(message);
        JingYingHuiApplication.showToastIfConnected(R.string.set_password_failed);
    }
}
