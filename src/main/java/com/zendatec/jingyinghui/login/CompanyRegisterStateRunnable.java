/*
 * Sends one message to CompanyRegisterActivity's handler with the given what code and count + 1 as
 * its object, so a run with count 4 sends 5.
 */
package com.zendatec.jingyinghui.login;

import android.os.Message;

final class CompanyRegisterStateRunnable implements Runnable {
    private CompanyRegisterActivity activity;
    private final int count;
    private final int what;

    CompanyRegisterStateRunnable(CompanyRegisterActivity activity, int what, int count) {
        this.activity = activity;
        this.what = what;
        this.count = count;
    }

    @Override
    public final void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = this.what;
        msg.obj = count + 1;
        activity.handler.sendMessage(msg);
    }
}
