/*
 * Handles messages for MyVouchersListActivity: what 0 hides its emptyView, and any other code is
 * ignored.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 0 hides the progress pane of the vouchers list.
 */
final class MyVouchersHandler extends Handler {

    private MyVouchersListActivity activity;

    MyVouchersHandler(MyVouchersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The null check makes message 0 do nothing while emptyView is unset.
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
