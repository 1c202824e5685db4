/*
 * Opens the login screen from the login/register entry with is_show_back set to true, so that
 * screen keeps its back button visible.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;

final class OpenFirstLoginListener implements View.OnClickListener {
    private LoginRegisterActivity activity;

    OpenFirstLoginListener(LoginRegisterActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, FirstLoginActivity.class);
        intent.putExtra("is_show_back", true);
        activity.startActivity(intent);

    }
}
