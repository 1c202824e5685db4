/*
 * Click handler on the publisher menu that opens an in-app web page for invoices, passing a URL
 * built from the server host and the user's language setting.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class InvoiceClickListener implements View.OnClickListener
{
    private MePublisherActivity activity;

    InvoiceClickListener(MePublisherActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
	Intent myWalletIntent = new Intent(activity, WebViewActivity.class);
	// The URL is the result of AppUtils.serverHost followed by "/invoice.php?language=" and the
	// stored language, appended as is without encoding.
	myWalletIntent.putExtra("url", AppUtils.serverHost("http://api2.portal.example") + "/invoice.php?language=" + JingYingHuiApplication.appPrefs.getLanguage());
	myWalletIntent.putExtra("is_show_menu", false);
	activity.startActivity(myWalletIntent);
    }

}
