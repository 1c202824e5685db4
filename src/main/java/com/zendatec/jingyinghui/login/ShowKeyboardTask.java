/*
 * Timer task that forces the soft keyboard open for the password field, using the input method
 * service from that field's context.
 */
package com.zendatec.jingyinghui.login;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    private SetPasswordActivity activity;

    ShowKeyboardTask(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((InputMethodManager) activity.passwordEdit.getContext()
                .getSystemService(activity.INPUT_METHOD_SERVICE))
                .showSoftInput(activity.passwordEdit, InputMethodManager.SHOW_FORCED);
    }
}
