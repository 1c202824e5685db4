/*
 * Opens a web view on a payroll page of the host returned by AppUtils.serverHost. The app's
 * current language is passed as a query parameter, and the web view's menu is turned off.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;

final class OpenPayrollListener implements View.OnClickListener {
	private MyAssistantActivity activity;

	OpenPayrollListener(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		StringBuilder builder = new StringBuilder(AppUtils.serverHost("http://api2.service.example"));
		builder.append("/person_payroll.php?");
		// The language is read on each click, so a language change takes effect the next time the
		// page opens.
		builder.append("language=").append(JingYingHuiApplication.appPrefs.getLanguage());
		intent.putExtra("url", builder.toString());
		intent.putExtra("is_show_menu", false);
		activity.startActivity(intent);
	}
}
