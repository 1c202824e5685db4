/*
 * Handles message 0 for SetGroupManagerActivity by hiding its loading view when that view exists.
 * Any other message code is ignored.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SetGroupManagerHandler extends Handler {
    private SetGroupManagerActivity activity;

    SetGroupManagerHandler(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0 && activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
