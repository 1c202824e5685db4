package com.zendatec.jingyinghui.activity.task;

import android.os.CountDownTimer;

import com.zendatec.jingyinghui.R;

/**
 * Sixty-second countdown with one-second ticks that shows the remaining seconds on the
 * verification code button and enables it again when finished.
 */
final class CodeCountDownTimer extends CountDownTimer {
	private CompanyAuthApplyActivity activity;

	CodeCountDownTimer(CompanyAuthApplyActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, e.g. 59400 ms left shows "59" followed by the
		// countdown text.
		this.activity.confirmButton.setText(millisUntilFinished / 1000L
				+ " " + this.activity.getString(R.string.resend_code_countdown));
	}

	@Override
	public final void onFinish() {
		CompanyAuthApplyActivity.setConfirmButtonEnabled(this.activity, true);
	}
}
