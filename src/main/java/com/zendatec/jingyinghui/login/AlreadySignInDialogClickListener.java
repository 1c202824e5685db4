/*
 * Clears the activity stack and reopens the login screen flagged as a re-login when the dialog's
 * button is pressed.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class AlreadySignInDialogClickListener implements View.OnClickListener {
    private AlreadySignInOnOtherDeviceDialog dialog;

    AlreadySignInDialogClickListener(AlreadySignInOnOtherDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // All other activities finish first so login opens alone, and the dialog finishes itself
        // last.
        JingYingHuiApplication.finishAllActivities();
        Intent loginIntent = new Intent(dialog,
                FirstLoginActivity.class);
        loginIntent.putExtra("relogin", true);
        dialog.startActivity(loginIntent);
        dialog.finish();
    }
}
