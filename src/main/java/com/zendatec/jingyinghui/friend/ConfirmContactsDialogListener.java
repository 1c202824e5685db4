/*
 * Handles OK on the upload-contacts prompt. It closes the dialog, then either reports a missing
 * SIM with a toast or records contacts permission in app preferences and opens
 * InviteContactsActivity.
 */
package com.zendatec.jingyinghui.friend;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.contact.PhoneUtils;

final class ConfirmContactsDialogListener implements DialogInterface.OnClickListener {
    private InviteFriendActivity activity;

    ConfirmContactsDialogListener(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The SIM check runs before enableContacts, so a missing SIM leaves the preference
        // unchanged and no screen opens.
        if (PhoneUtils.getSimState().equals("NO_SIM")) {
            JingYingHuiApplication.showToastById(R.string.loading_contact_failed_no_sim);
            return;
        }
        JingYingHuiApplication.appPrefs.enableContacts();
        this.activity.startActivity(new Intent(this.activity, InviteContactsActivity.class));
    }
}
