/*
 * Opens the recharge page inside WebViewActivity from the wallet screen. The URL is the server
 * host from AppUtils.serverHost, followed by /recharge.php with the app's current language as a
 * query parameter. The is_show_menu extra is set to false to hide the page menu.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class RechargeClickListener implements View.OnClickListener {


    private MyWalletActivity activity;

    RechargeClickListener(MyWalletActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("url", AppUtils.serverHost("http://host.example") + "/recharge.php?language="+JingYingHuiApplication.appPrefs.getLanguage());
        intent.putExtra("is_show_menu", false);
        activity.startActivity(intent);
    }

}
