/*
 * Click handler that closes the login screen by finishing the activity it was built with.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private FirstLoginActivity activity;

    CloseClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        activity.finish();
    }
}
