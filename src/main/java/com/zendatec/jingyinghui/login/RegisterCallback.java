/*
 * Handles the reply to RegisterRequest. Each outcome first sends message 0 so the handler hides
 * the spinner. On code 2000 the account and profile from the reply are stored, a positive score is
 * shown in a dialog, and if the user's status is 1 the push service is connected, moving on to the
 * main tabs once bound; other replies with a label only toast it.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.os.Message;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.TabMenuActivity;

final class RegisterCallback implements ModelStatusCallback {
	private RegisterFirstActivity activity;

	RegisterCallback(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		activity.handler.sendEmptyMessage(0);
		RegisterRequest.RegisterResponse response = (RegisterRequest.RegisterResponse) ((RegisterRequest) request).getResult();
		if ((response != null) && (response.level == 2000)) {
			// User id, display id and token are saved before any connection attempt, so
			// connectService sees the new account.
			JingYingHuiApplication.getInstance().saveAccount(response.userInfo.userId, response.userInfo.displayId, response.userInfo.token);
			JingYingHuiApplication.appPrefs.setMobilePhone(activity.mobile);
			JingYingHuiApplication.appPrefs.setUserType(response.userInfo.userType);
			JingYingHuiApplication.appPrefs.setMobilePhone(response.userInfo.mobilePhone);
			JingYingHuiApplication.userData.setCustName(response.userInfo.custName);
			JingYingHuiApplication.userData.setStatus(response.userInfo.auditStatus);
			JingYingHuiApplication.userData.setStatus(response.userInfo.status);
			JingYingHuiApplication.userData.setAvatar(response.userInfo.avatar);
			JingYingHuiApplication.userData.setCompany(response.userInfo.company);
			JingYingHuiApplication.userData.setPosition(response.userInfo.position);
			// A score of 0 or less shows no dialog.
			if (response.score > 0) {
				JingYingHuiApplication.showCustomDialog(String.valueOf(response.score));
			}
			if (response.userInfo.status == 1) {
				// first connection attempt; retries continue through the activity's handler
				int state = activity.accountManager.connectService(activity);
				switch (state) {
				case 1:
				case 2:
					// Not bound yet: the state becomes the message what and 1 the attempt.
					// DelayedRetryTask sends attempt 2, and RegisterHandler retries until the
					// count reaches 5, so connectService runs at most five times in all.
					activity.handler.postDelayed(new DelayedRetryTask(activity, state, 1), 200L);
					break;
				// Bound: the entry screen is closed if still open, disconnect is called on the
				// connector, and the main tabs replace registration.
				case 3:
					if (LoginRegisterActivity.instance != null) {
						LoginRegisterActivity.instance.finish();
					}
					activity.accountManager.disconnect(activity);
					activity.startActivity(new Intent(activity, TabMenuActivity.class));
					activity.finish();
				}

			} else if (response.label != null) {
				JingYingHuiApplication.showToast(response.label);
			}
		} else if ((response != null) && (response.label != null)) {
			JingYingHuiApplication.showToast(response.label);
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String errorMsg) {
		// A failed request gets a generic error toast and the same spinner-hiding message 0.
		JingYingHuiApplication.getInstance()
				.showToastIfConnected(R.string.request_failed);
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
