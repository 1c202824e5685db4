/*
 * Switches the login form to account mode: pendingType 0 makes SubmitClickListener read the
 * account field and the country code, and the tab views swap to show the email panel.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class EmailModeClickListener implements View.OnClickListener {
    private FirstLoginActivity activity;

    EmailModeClickListener(FirstLoginActivity firstLoginActivity) {
        activity = firstLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingType = 0;
        activity.phoneTabButton.setSelected(true);
        activity.emailTabButton.setSelected(false);
        activity.emailTab.setVisibility(View.VISIBLE);
        activity.phoneTab.setVisibility(View.GONE);
        if (!activity.canSendCode)
            activity.accountInput.setText("");
        FirstLoginActivity.disableSendCode(activity);
    }
}
