/*
 * Opens the terms page in WebViewActivity when the terms link on the registration screen is
 * tapped.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class ContractClickListener implements View.OnClickListener {
	private RegisterFirstActivity activity;

	ContractClickListener(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The page address is the host from AppUtils.serverHost plus "/contract.php?language=" and
		// the stored language, so the terms page follows the app language.
		intent.putExtra("url", new StringBuilder(
				String.valueOf(AppUtils.serverHost("http://api2.service.example"))).append(
				"/contract.php?language=").append(
				JingYingHuiApplication.appPrefs.getLanguage()).toString());
		intent.putExtra("is_show_menu", false);
		activity.startActivity(intent);
	}
}
