/*
 * Switches the login form to phone mode: pendingType 1 makes SubmitClickListener read the phone
 * field and send an empty country code, and the tab views swap to show the phone panel.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class PhoneModeClickListener implements View.OnClickListener {
    private FirstLoginActivity activity;

    PhoneModeClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        activity.pendingType = 1;
        activity.phoneTabButton.setSelected(false);
        activity.emailTabButton.setSelected(true);
        activity.emailTab.setVisibility(View.GONE);
        activity.phoneTab.setVisibility(View.VISIBLE);
        if (!activity.canSendCode)
            activity.phoneInput.setText("");
        FirstLoginActivity.disableSendCode(activity);
    }
}
