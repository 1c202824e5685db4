/*
 * Closes the privacy screen when its back control is clicked, by calling closeActivity on the
 * SecretActivity it was given.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class SecretClickListener implements View.OnClickListener {


    private SecretActivity activity;

    SecretClickListener(SecretActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        this.activity.closeActivity();
    }

}
