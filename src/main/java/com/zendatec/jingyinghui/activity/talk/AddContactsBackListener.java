/*
 * Back-button handler for AddContactsVerificationActivity: it calls the activity's static
 * hideKeyboard helper first, while the activity is still open, and then finishes it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class AddContactsBackListener implements View.OnClickListener {
    private AddContactsVerificationActivity activity;

    AddContactsBackListener(AddContactsVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AddContactsVerificationActivity.hideKeyboard(activity);
        activity.finish();
    }
}
