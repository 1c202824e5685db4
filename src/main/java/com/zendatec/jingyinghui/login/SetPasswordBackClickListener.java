/*
 * Back button handler for setting a password; the keyboard is closed before finishing so it does
 * not linger.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class SetPasswordBackClickListener implements View.OnClickListener {
    private SetPasswordActivity activity;

    SetPasswordBackClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.closeKeyboard();
        activity.finish();
    }
}
