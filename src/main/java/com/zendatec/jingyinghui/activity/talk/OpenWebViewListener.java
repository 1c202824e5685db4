/*
 * Click handler on the team screen that opens the in-app web view at the help page URL, passing
 * is_show_menu as false to the web view screen.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class OpenWebViewListener implements View.OnClickListener {
    private JYHTeamActivity activity;

    OpenWebViewListener(JYHTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,
                WebViewActivity.class);
        intent.putExtra("url", AppUtils.getHelpUrl());
        intent.putExtra("is_show_menu", false);
        activity.startActivity(intent);
    }
}
