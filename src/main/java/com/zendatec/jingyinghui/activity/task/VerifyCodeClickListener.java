package com.zendatec.jingyinghui.activity.task;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Sends a verification code to the phone number in the form, then turns the button off for the
 * sixty-second countdown.
 */
final class VerifyCodeClickListener implements View.OnClickListener {
	private CompanyAuthApplyActivity activity;

	VerifyCodeClickListener(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Spaces are trimmed, so a number made only of spaces counts as empty.
		String phone = activity.phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			JingYingHuiApplication.showToastById(R.string.company_auth_phone_empty);
			return;
		}
		// The button is turned off and the countdown started before the request, so a second tap
		// cannot send again. VerifyCodeCallback undoes both on failure.
		CompanyAuthApplyActivity.setConfirmButtonEnabled(activity, false);
		activity.countDownTimer.start();
		CompanyAuthApplyActivity.requestVerifyCode(activity, phone);
	}
}
