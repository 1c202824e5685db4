package com.zendatec.jingyinghui.login;

import android.os.CountDownTimer;

/**
 * Sixty-second countdown with one-second ticks that shows the remaining seconds on the send button
 * and enables it again when finished.
 */
final class CodeCountDownTimer extends CountDownTimer {
	private SecurityCodeActivity activity;

	CodeCountDownTimer(SecurityCodeActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division rounds down, e.g. 59600 ms shows "59" followed by the resend text.
		this.activity.sendButton.setText(millisUntilFinished / 1000L
				+ " " + this.activity.resendText);
	}

	@Override
	public final void onFinish() {
		this.activity.sendButton.setEnabled(true);
		this.activity.sendButton.setTextColor(activity.getResources().getColor(2131165239));
		this.activity.sendButton.setBackgroundDrawable(activity.getResources().getDrawable(2130837565));
		this.activity.sendButton.setText(activity.getResources().getString(2131231174));
	}
}
