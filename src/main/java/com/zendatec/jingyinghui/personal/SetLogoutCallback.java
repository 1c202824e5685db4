/*
 * On a confirmed logout choice, clears the cached user and opens the login page with is_show_back
 * false. It then finishes this page and calls finishAllActivities.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

final class SetLogoutCallback implements IndexSelectListener {
	private SetActivity activity;

	SetLogoutCallback(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int which) {
		// which is not read, so any selected index logs out.
		activity.dataCache.clearUser(activity);
		Intent intent = new Intent(activity, FirstLoginActivity.class);
		intent.putExtra("is_show_back", false);
		// 调到登录页面
		activity.startActivity(intent);
		activity.finish();
		// 销毁所有activity
		JingYingHuiApplication.finishAllActivities();
	}
}
