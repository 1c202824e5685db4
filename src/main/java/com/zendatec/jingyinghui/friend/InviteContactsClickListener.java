/*
 * Opens InviteContactsActivity directly when the contacts preference is already allowed. Otherwise
 * it shows the upload-contacts prompt, whose OK button enables the preference and then opens the
 * same screen.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class InviteContactsClickListener implements View.OnClickListener {
    private InviteFriendActivity activity;

    InviteContactsClickListener(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public final void onClick(View view) {
        if (JingYingHuiApplication.appPrefs.isContactsAllowed()) {
            this.activity.startActivity(new Intent(this.activity, InviteContactsActivity.class));
        } else {
            InviteFriendActivity.showUploadContactsDialog(this.activity);
        }
    }
}
