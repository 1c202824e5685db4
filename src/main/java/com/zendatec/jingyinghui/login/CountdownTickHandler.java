/*
 * Reads the message's obj as an Integer and passes it to the activity's proceedAfterLogin; the
 * what code is ignored.
 */
package com.zendatec.jingyinghui.login;

import android.os.Handler;
import android.os.Message;

final class CountdownTickHandler extends Handler {
    private SecurityCodeActivity activity;

    CountdownTickHandler(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int leftTime = ((Integer) msg.obj);
        activity.proceedAfterLogin(leftTime);
    }
}
