/*
 * Launch router that picks the next screen from stored preferences. It finishes MainActivity in
 * every case except a live session, where checkUserStatus takes over.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zendatec.jingyinghui.login.FirstLoginActivity;
import com.zendatec.jingyinghui.login.LoginRegisterActivity;

final class MainLaunchRunnable implements Runnable {
	private MainActivity activity;

	MainLaunchRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (JingYingHuiApplication.appPrefs.isFirstLaunch()) {
			// Only API 16 and above see the guide screen. Older devices clear any session and go
			// straight to the login and register screen.
			if (Build.VERSION.SDK_INT >= 16) {
				Intent intent = new Intent(activity, GuidActivity.class);
				activity.startActivity(intent);
			} else {
				JingYingHuiApplication.appPrefs.clearSession();
				Intent intent = new Intent(activity,
						LoginRegisterActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		} else {
			// Without an access token the user goes back to the first login screen.
			if (TextUtils.isEmpty(JingYingHuiApplication.appPrefs
					.getAccessToken())) {
				Intent intent = new Intent(activity, FirstLoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				// A token alone is not enough: the account name must be set and the login must not
				// be expired, otherwise the user returns to the first login screen.
				if (!TextUtils.isEmpty(JingYingHuiApplication.appPrefs
						.getAccountName())
						&& !JingYingHuiApplication.appPrefs.isLoginExpired()) {
					// MainActivity is not finished on this path, and checkUserStatus decides what
					// follows.
					MainActivity.checkUserStatus(activity);
				} else {
					Intent intent = new Intent(activity,
							FirstLoginActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
	}
}
