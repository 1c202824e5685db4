package com.zendatec.jingyinghui.login;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 hides the loading view; any other message passes its Integer count to
 * checkLoginState.
 */
final class CompanyRegisterHandler extends Handler {

    private CompanyRegisterActivity activity;

    CompanyRegisterHandler(CompanyRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if(msg.what == 0) {
            if(activity.loadingView != null)
                activity.loadingView.setVisibility(8);
        } else {
            // Any message other than 0 must carry an Integer in obj.
            int count = (Integer)msg.obj;
            CompanyRegisterActivity.checkLoginState(activity, count);
        }
    }

}
