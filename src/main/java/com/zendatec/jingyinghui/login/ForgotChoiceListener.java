/*
 * Handles the pick from the forgot-password dialog: index 0 opens the phone reset screen, and any
 * other index opens a web view with the server's reset page in the app's current language.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.common.AppUtils;

final class ForgotChoiceListener implements IndexSelectListener {
	private ForgotOptionsClickListener owner;
	
	ForgotChoiceListener(ForgotOptionsClickListener listener) { owner = listener; }
	
	@Override
	public final void onIndexSelected(int index) {
		// Indexes follow the order ForgotOptionsClickListener adds its two options, mobile reset
		// first and email reset second.
		if (index == 0) {
			// 手机重设密码
			Intent intent = new Intent(owner.activity, GetPasswordActivity.class);
			owner.activity.startActivity(intent);
		} else {
			// 邮箱重设密码
			Intent intent = new Intent(owner.activity, WebViewActivity.class);
			intent.putExtra("url", AppUtils.serverHost("http://api2.app.example") + "/forgot_pwd.php?language=" + JingYingHuiApplication.appPrefs.getLanguage());
			intent.putExtra("is_show_menu", false);
			owner.activity.startActivity(intent);
		}
	}
}
