/*
 * Back button handler for the code screen; the soft keyboard is hidden first so it does not stay
 * up after the screen finishes.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class SecurityCodeBackClickListener implements View.OnClickListener {
    private SecurityCodeActivity activity;

    SecurityCodeBackClickListener(SecurityCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.hideKeyboard();
        activity.finish();
    }
}
